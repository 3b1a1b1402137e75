// Stand-in for the CC live SDK (not served): the screen's width in pixels.
package com.bokecc.sdk.mobile.live.util;

import android.content.Context;

public final class DevicesUtil {

    private DevicesUtil() {
    }

    public static int getDeviceScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
