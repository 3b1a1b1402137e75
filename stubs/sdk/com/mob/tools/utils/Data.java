// Stand-in for Mob tools (not served): the link-parameter decryption is not available here; it always throws.
package com.mob.tools.utils;

public final class Data {

    private Data() {
    }

    public static String AES128Decode(String key, byte[] data) {
        throw new UnsupportedOperationException("Data.AES128Decode is not available");
    }
}
