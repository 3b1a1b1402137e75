/*
 * Answers two network-state questions for the video code by handing both to the player library's
 * PlayerNetworkUtil.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.oblelio.cvplayer.util.PlayerNetworkUtil;

/**
 * Network state checks; the player's {@link PlayerNetworkUtil} answers them.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return PlayerNetworkUtil.isNetworkAvailable(context);
    }

    /**
     * True when the active connection is Wi-Fi.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiDataEnable(Context context) {
        // ConnectivityManager.TYPE_WIFI is deprecated, hence the suppression; the check asks about
        // this connection type only.
        return PlayerNetworkUtil.isConnectedBy(context, ConnectivityManager.TYPE_WIFI);
    }
}
