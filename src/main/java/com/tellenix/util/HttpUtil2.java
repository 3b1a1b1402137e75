package com.tellenix.util;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns the answer of a blocking request into a result through a callback.
 */
public class HttpUtil2 {

    public interface HttpCallback<T> {
        /**
         * Called with the body of a successful answer; its return value is the result.
         */
        T onSuccess(String body);
    }

    /**
     * The callback's result for a 2xx response, else null. The response is closed.
     */
    @Nullable
    public static <T> T handleResponse(@Nullable Response response, HttpCallback<T> callback) {
        if (response == null) {
            return null;
        }
        try {
            if (!response.isSuccessful()) {
                return null;
            }
            ResponseBody body = response.body();
            return callback.onSuccess(body == null ? "" : body.string());
        } catch (IOException e) {
            LogUtil.warn("HttpUtil2", e);
            return null;
        } finally {
            response.close();
        }
    }

    /**
     * The callback's result for a body that arrived (not null; see {@link NetUtil}), else null.
     */
    @Nullable
    public static <T> T handleResponse(@Nullable String body, HttpCallback<T> callback) {
        return body == null ? null : callback.onSuccess(body);
    }

    @Nullable
    public static <T> T execute(@Nullable String body, HttpCallback<T> callback) {
        return handleResponse(body, callback);
    }
}
