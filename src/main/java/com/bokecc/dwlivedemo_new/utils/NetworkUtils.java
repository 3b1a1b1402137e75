/*
 * Reports whether the device has a usable connection by asking ConnectivityManager for its Wi-Fi
 * and mobile NetworkInfo. isNetworkAvailable passes checkSpeed as false, so on that path mobile
 * speed is never consulted; isFastSubtype classifies mobile subtypes and affects the result only
 * when speed checking is on.
 */
package com.bokecc.dwlivedemo_new.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    /**
     * Only the listed older subtypes count as slow; any other value, including unknown ones,
     * counts as fast.
     */
    public static boolean isFastSubtype(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return checkNetwork(context, false);
    }

    private static boolean checkNetwork(Context context, boolean checkSpeed) {
        org.apache.commons.lang3.Validate.notNull(context);
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean fastMobile = true;
        // 如果属于Mobile
        if (checkSpeed && mobileInfo != null) {
            fastMobile = isFastSubtype(mobileInfo.getSubtype());
        }

        // A null NetworkInfo means that type is not available, so when only one is present it
        // alone decides; with both present, a connected Wi-Fi or a connected, fast mobile network
        // gives true, and with both null the result stays false.
        if (mobileInfo != null || wifiInfo != null) {
            if (mobileInfo != null && wifiInfo == null) {
                flag = mobileInfo.isConnected() && fastMobile;
            } else if (wifiInfo != null && mobileInfo == null) {
                flag = wifiInfo.isConnected();
            } else if (wifiInfo.isConnected() || (mobileInfo.isConnected() && fastMobile)) {
                flag = true;
            }
        }

        return flag;
    }
}
