/*
 * Reads this app's own package info from the PackageManager. If the package cannot be found, it
 * returns neutral values ("" and 0) instead of throwing.
 */
package com.tellenix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's own version and id.
 */
public class AppInfo {

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 requests no extra sections; only basic fields such as the version are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The application id (package name).
     */
    public static String getAppId(Context context) {
        return context.getPackageName();
    }
}
