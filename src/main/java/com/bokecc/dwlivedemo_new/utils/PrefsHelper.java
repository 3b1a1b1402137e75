/*
 * Process-wide wrapper around one private SharedPreferences file. getInstance lazily builds the
 * single instance with double-checked locking on the volatile field, so the Context passed on the
 * first call is the one kept and later Contexts are ignored. Writes apply asynchronously and
 * silently skip a null or empty key, whereas reads throw NullPointerException for such a key; the
 * one-argument getters default to 0, 0, the empty string or false.
 */
package com.bokecc.dwlivedemo_new.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsHelper {

    /**
     * volatile makes the fully constructed instance visible to other threads once the outer check
     * in getInstance sees it non-null.
     */
    private static volatile PrefsHelper instance = null;
    private SharedPreferences preferences;

    private PrefsHelper(Context context) {
        org.apache.commons.lang3.Validate.notNull(context);
        preferences = context.getSharedPreferences("com_bokecc_live_sp", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after the call already sees the new value.
     */
    public void putLong(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public void putInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public void putString(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * Empty keys are rejected here instead of being passed to SharedPreferences, unlike the put
     * methods, which quietly do nothing.
     */
    public int getInt(String key, int defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return preferences.getInt(key, defaultValue);
        } else {
            throw new NullPointerException();
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return preferences.getLong(key, defaultValue);
        } else {
            throw new NullPointerException();
        }
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public String getString(String key, String defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return preferences.getString(key, defaultValue);
        } else {
            throw new NullPointerException();
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return preferences.getBoolean(key, defaultValue);
        } else {
            throw new NullPointerException();
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }
}
