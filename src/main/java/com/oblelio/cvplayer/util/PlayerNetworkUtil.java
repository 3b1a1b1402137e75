/*
 * Every check reads the active network from a ConnectivityManager obtained through the application
 * context. A missing manager, no active network or one that is not connected all give false.
 * isMobileDataEnable is isConnectedBy with the mobile type.
 */
package com.oblelio.cvplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks of the player (the app's NetworkUtil asks the same ones here).
 */
public final class PlayerNetworkUtil {
    private PlayerNetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager yields null, which the callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active connection is a mobile (cellular) one.
     */
    public static boolean isMobileDataEnable(Context context) {
        // Only TYPE_MOBILE counts, so Wi-Fi or any other active type returns false even when
        // mobile data is switched on.
        return isConnectedBy(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * True when the active connection is connected and of the given ConnectivityManager type.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnectedBy(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == type;
    }
}
