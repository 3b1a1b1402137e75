/*
 * Turns strings into lowercase hex: the three encode methods hex the UTF-8 bytes, and md5Hex hexes
 * an MD5 digest, which NetUtil uses for cache file names.
 */
package com.tellenix.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

    /**
     * The lowercase hex of the MD5 of the text's UTF-8 bytes.
     */
    public static String md5Hex(String text) {
        try {
            // Unlike the encode methods it has no null case; the 16-byte digest always gives 32
            // characters.
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(String text) {
        if (text == null) {
            return "";
        }
        return hex(text.getBytes(UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xf drops sign extension, so byte 0xff gives "ff"; each byte always
            // yields two digits, e.g. 0x0a as "0a".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
