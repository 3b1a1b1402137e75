// Stand-in for the CC live SDK (not served): holds the token of the encrypted replay stream for the DRM proxy.
package com.bokecc.sdk.mobile.live.replay.drm;

public final class DESUtil {

    public static String token;

    private DESUtil() {
    }
}
