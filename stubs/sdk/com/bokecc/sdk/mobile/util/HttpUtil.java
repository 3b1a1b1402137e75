// Stand-in for the CC video SDK (not served): the SDK's network log level.
package com.bokecc.sdk.mobile.util;

public final class HttpUtil {

    public enum HttpLogLevel {
        GENERAL,
        DETAIL
    }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    private HttpUtil() {
    }
}
