/*
 * Provides static helpers over android.util.Log; String.valueOf turns a null message into the text
 * "null".
 */
package com.oblelio.cvplayer.util;

import android.util.Log;

/**
 * Log wrapper of the player. A null tag is logged under the default tag.
 */
public final class PlayerLog {
    private static final String DEFAULT_TAG = "CVPlayer";

    private PlayerLog() {
    }

    /**
     * Every overload that takes a tag passes it through here.
     */
    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, Throwable throwable) {
        // The throwable's text is the message, and its stack trace follows.
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }
}
