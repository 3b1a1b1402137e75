/*
 * Thin wrappers over the default SharedPreferences file; the context-free overloads obtain a
 * context from AppComponent and then delegate to the context forms.
 */
package com.tellenix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tellenix.contract.AppComponent;

/**
 * Reads and writes the app's default SharedPreferences. The forms without a context use the
 * application context of the {@link AppComponent}.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        // The application context is used so every caller gets the same default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private static Context appContext() {
        // Requires the AppComponent, so the context-free methods cannot run before it is set up.
        return AppComponent.getInstance().getContext();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getString(appContext(), key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        putString(appContext(), key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Stores the value as text (String.valueOf); read it back with getString.
     */
    public static void put(Context context, String key, Object value) {
        // A value of 5 is stored as "5", so reading it with getInt throws; a null value removes
        // the key.
        putString(context, key, value == null ? null : String.valueOf(value));
    }
}
