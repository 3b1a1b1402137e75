/*
 * Delegates both of its methods to StatusBarHelper.setStatusBarColor, so the two classes colour
 * the status bar identically.
 */
package com.tellenix.util;

import android.app.Activity;

/**
 * Colours the status bar; see {@link StatusBarHelper}.
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarHelper.setStatusBarColor(activity, color);
    }

    public static void setColor(Activity activity, int color) {
        StatusBarHelper.setStatusBarColor(activity, color);
    }
}
