/*
 * Builds signed request URLs by chaining getFullUrl, createHashedQueryString and
 * createQueryString, then hashing with Md5Encrypt. The caller's params are joined by userid (the
 * API key) and format=json, sorted by key and URL-encoded into a query string. The code then takes
 * a lowercase MD5 of "query&time=seconds&salt=secret" and appends it as hash, so the secret itself
 * never appears in the URL. The timestamp comes from the clock at call time, so each call can
 * yield a different URL.
 */
package com.tellenix.contract.bokecc;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.Validate;

/**
 * Bokecc url解释器
 *
 */
class BokeccUrlParser {

    private final String bokeccApiKey;
    private final String bokeccApiSecret;

    BokeccUrlParser(final String bokeccApiKey, final String bokeccApiSecret) {
        Validate.notNull(bokeccApiKey);
        Validate.notNull(bokeccApiSecret);
        this.bokeccApiKey = bokeccApiKey;
        this.bokeccApiSecret = bokeccApiSecret;
    }

    /**
     * Example: query {videoid=abc, userid=K, format=json} at time 5000 ms gives times 5. The
     * signed input is "format=json&userid=K&videoid=abc&time=5&salt=S" and the result is
     * "format=json&userid=K&videoid=abc&time=5&hash=<md5>". Returns null when createQueryString
     * returns null.
     */
    private String createHashedQueryString(final Map<String, String> query, final long time, final String secretKey) {
        String result = null;

        // The TreeMap orders keys naturally and case-sensitively, making the signed string
        // independent of HashMap iteration order.
        String queryString = createQueryString(new TreeMap<>(query));
        if (queryString != null) {
            // Integer division truncates to whole seconds; for example, 5999 ms becomes 5.
            long times = time / 1000;

            String originSign = String.format(Locale.US, "%s&time=%d&salt=%s", queryString, times, secretKey);
            String hash = Md5Encrypt.md5(originSign).toLowerCase();
            String hashedQueryString = String.format(Locale.US, "%s&time=%d&hash=%s", queryString, times, hash);

            result = hashedQueryString;
        }
        return result;
    }

    /**
     * 将所有参数用&连接并URL编码，用来生成md5签名
     */
    private String createQueryString(final Map<String, String> param) {
        if (param == null) {
            return null;
        } else {
            try {
                StringBuilder queryString = new StringBuilder();
                for (Map.Entry<String, String> pair : param.entrySet()) {
                    // Entries with null values are left out of both the URL and the signature.
                    // Keys and values are trimmed, but only the value is URL-encoded.
                    if (pair.getValue() != null) {
                        queryString.append(String.format(
                                "%s=%s&",
                                pair.getKey().trim(),
                                URLEncoder.encode(pair.getValue().trim(), "utf-8")));
                    }
                }
                // Removes the trailing '&'. If no entry has a non-null value, the builder is empty
                // and substring(0, -1) throws StringIndexOutOfBoundsException; that exception is
                // caught below, and the method returns null.
                return queryString.substring(0, queryString.length() - 1);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Null baseUrl or params throws NullPointerException. Params are copied so the caller's map is
     * not changed, and userid and format overwrite any caller entries with those keys.
     */
    public String getFullUrl(@Nullable final String baseUrl, @Nullable Map<String, String> params) {
        Validate.notNull(baseUrl);
        Validate.notNull(params);
        HashMap<String, String> map = new HashMap<>(params);
        map.put("userid", bokeccApiKey);
        map.put("format", "json");

        return baseUrl + "?" + createHashedQueryString(map, System.currentTimeMillis(), bokeccApiSecret);
    }

    private static class Md5Encrypt {
        public static String md5(String plainText) {
            return digest(plainText, "MD5");
        }

        /**
         * Each byte is masked with 0xFF to give 0 to 255, then padded to two hex digits: 0x0A
         * becomes "a", then "0a", while -1 becomes "ff". The uppercased result is lowercased again
         * by createHashedQueryString.
         */
        public static String byte2hex(byte[] bytes) {
            if (bytes == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            String tmp = null;
            for (int n = 0; n < bytes.length; n++) {
                // 整数转成十六进制表示
                tmp = (Integer.toHexString(bytes[n] & 0xFF));
                if (tmp.length() == 1) {
                    builder.append("0" + tmp);
                } else {
                    builder.append(tmp);
                }
            }
            return builder.toString().toUpperCase(); // 转成大写
        }

        private static String digest(String strSrc, String encName) {
            MessageDigest md;
            String strDes = null;
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] bt = strSrc.getBytes();
            try {
                md = MessageDigest.getInstance(encName);
                strDes = byte2hex(md.digest(bt));
            } catch (NoSuchAlgorithmException e) {
                // Returns null when the runtime lacks the requested algorithm.
                return null;
            }
            return strDes;
        }
    }
}
