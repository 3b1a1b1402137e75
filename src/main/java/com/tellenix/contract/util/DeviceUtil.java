/*
 * Converts dp to pixels by multiplying by the display density and rounding to nearest: 10 dp at
 * density 2.75 gives 28 px. The cache directory falls back to the internal one.
 */
package com.tellenix.contract.util;

import android.content.Context;

import java.io.File;

/**
 * Screen density and storage places.
 */
public class DeviceUtil {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The app's cache directory: the external one when there is one, else the internal one.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
