// Stand-in for the CC live SDK (not served): the SDK's log, written to logcat.
package com.bokecc.sdk.mobile.live.logging;

import android.util.Log;

public final class LogHelper {

    private static final LogHelper INSTANCE = new LogHelper();

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void writeLog(String message) {
        Log.i("DWLive", message);
    }
}
