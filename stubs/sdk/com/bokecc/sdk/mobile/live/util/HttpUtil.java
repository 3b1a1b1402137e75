// Stand-in for the CC live SDK (not served): the SDK's HTTP calls. The CC replay service cannot be reached here; its requests are answered by the stand-in service (ReplayService) from their parameters and its records, and any other address gets no answer (null).
package com.bokecc.sdk.mobile.live.util;

import android.net.Uri;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpUtil {

    public enum HttpMethod {
        GET
    }

    private HttpUtil() {
    }

    /**
     * The address with the https scheme when secure, http otherwise.
     */
    public static String getUrl(String url, boolean isSecure) {
        if (url == null) {
            return null;
        }
        if (isSecure) {
            return url.startsWith("http://") ? "https://" + url.substring("http://".length()) : url;
        }
        return url.startsWith("https://") ? "http://" + url.substring("https://".length()) : url;
    }

    /**
     * name=value pairs joined by '&', both URL-encoded; a null value is sent empty.
     */
    public static String createQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The response body of a request, or null when there is none.
     */
    public static String retrieve(String url, int timeoutMs, Map<String, String> headers, HttpMethod method)
            throws DWLiveException {
        // timeoutMs, headers and method are ignored and no connection is opened, unlike the SDK's
        // real HTTP call.
        Uri uri = Uri.parse(url);
        if (ReplayService.HOST.equals(uri.getHost())) {
            return ReplayService.answer(uri);
        }
        return null;
    }
}
