/*
 * Writes push module messages to the Android debug log under one fixed tag.
 */
package com.tellenix.ixbebex.push;

import android.util.Log;

/**
 * 推送模块的日志
 */
final class PushLog {
    private static final String TAG = "UPush";

    private PushLog() {
    }

    static void log(String message) {
        Log.d(TAG, message);
    }
}
