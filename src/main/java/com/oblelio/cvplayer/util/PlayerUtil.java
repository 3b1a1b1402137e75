/*
 * Collects stateless static helpers: dp conversion, two time formats, map inversion, the player's
 * preferences file and opening the system Wi-Fi settings.
 */
package com.oblelio.cvplayer.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.annotation.StringRes;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Formatting and small helpers of the player.
 */
public final class PlayerUtil {
    private static final String PREFERENCES_NAME = "cv_player_config";

    private PlayerUtil() {
    }

    /**
     * The player's own preferences (speed, definition, height ratio, auto play, ...).
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 6dp at density 2.75 is 16.5,
        // which gives 17.
        return (int) (dp * density + 0.5f);
    }

    public static String getString(Context context, @StringRes int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Hours and minutes, e.g. 3900000 ms gives "1小时5分钟" and 300000 ms gives "5分钟".
     */
    public static String ms2SHI_FEN(long ms) {
        // Negative input counts as zero, and leftover seconds are dropped, so 59999 ms gives
        // "0分钟".
        if (ms < 0) {
            ms = 0;
        }
        long hours = TimeUnit.MILLISECONDS.toHours(ms);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * Clock text of a position, "mm:ss" below one hour and "h:mm:ss" from one hour on.
     */
    public static String ms2HMS(long ms) {
        // Negative positions show as 00:00, and the part below one second is truncated.
        if (ms < 0) {
            ms = 0;
        }
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, which gives "1:02:05"; 65000 ms gives
        // "01:05".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Swaps keys and values, e.g. {"高清":20} gives {20:"高清"}.
     */
    public static <K, V> Map<V, K> reverseMap(Map<K, V> map) {
        // A null map gives an empty map; when two keys share a value only one survives, whichever
        // the input map iterates last.
        Map<V, K> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                result.put(entry.getValue(), entry.getKey());
            }
        }
        return result;
    }

    public static void openSystemWifiSettingActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The flag lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PlayerLog.e("PlayerUtil", e);
        }
    }
}
