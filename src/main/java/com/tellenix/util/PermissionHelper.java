/*
 * Forwards an activity's or fragment's permission results to EasyPermissions, which reports
 * granted and denied permissions to the receivers; the two methods are the same call under two
 * names.
 */
package com.tellenix.util;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hands the results of a runtime permission request on to EasyPermissions, which calls the
 * PermissionCallbacks (and @AfterPermissionGranted methods) of the given receivers.
 */
public class PermissionHelper {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    public static void dispatchPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }
}
