package com.tellenix.util;

import java.nio.charset.Charset;

/**
 * Encodes device identifiers for file names and for the wire: the lowercase hex of the UTF-8
 * bytes (plain and reversible; it hides nothing). Null is encoded as "".
 */
public class StringCodecUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Safe in file names.
     */
    public static String encodeName(String name) {
        return hex(name);
    }

    public static String encodeDeviceId(String deviceId) {
        return hex(deviceId);
    }

    public static String encodeLegacyId(String legacyId) {
        return hex(legacyId);
    }

    private static String hex(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(UTF_8)) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
