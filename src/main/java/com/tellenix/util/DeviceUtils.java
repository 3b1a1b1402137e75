/*
 * Supplies a device identifier, the Wi-Fi MAC address, and a way to open the dialer. getDeviceId
 * prefers the system ANDROID_ID. Otherwise it falls back to a UUID generated once and stored in
 * private preferences, so later calls return the same value until the app's data is cleared.
 */
package com.tellenix.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device identity and phone calls.
 */
public class DeviceUtils {

    private static final String PREFS = "device_utils";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The device's ANDROID_ID; where there is none, a random id made once and kept in the app's
     * preferences.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // One particular fixed ANDROID_ID value is treated like a missing one, which sends the
        // lookup to the stored id.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        // The private preferences file device_utils, so the id survives app restarts but not
        // clearing the app's data.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously; the id is returned at once and is already visible to
            // later reads in this process.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The MAC address of the Wi-Fi interface (wlan0) as "aa:bb:cc:dd:ee:ff", or null when it
     * cannot be read.
     */
    @Nullable
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is considered; all other interfaces are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // Returns at the first wlan0 without an address rather than searching further.
                    return null;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    if (text.length() > 0) {
                        text.append(':');
                    }
                    // b & 0xff turns the signed byte into 0..255 before formatting, so byte -1
                    // becomes "ff" and not a negative number.
                    text.append(String.format("%02x", b & 0xff));
                }
                return text.toString();
            }
        } catch (Exception e) {
            // Any failure ends up here and gives null, including a null interface list, which
            // makes Collections.list throw.
            LogUtil.warn("DeviceUtils", e);
        }
        return null;
    }

    /**
     * Opens the dialer with the number.
     *
     * @return false when the number is empty or no dialer is there
     */
    public static boolean callPhone(Context context, String phoneNumber) {
        // A number made only of spaces counts as empty.
        if (context == null || TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(phoneNumber.trim())) {
            return false;
        }
        // ACTION_DIAL only fills the number into the dialer and the user still places the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        // Required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
