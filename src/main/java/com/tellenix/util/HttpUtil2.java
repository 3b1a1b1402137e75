/*
 * execute and handleResponse behave alike: a non-null body goes to the callback and its return
 * value comes back.
 */
package com.tellenix.util;

import android.support.annotation.Nullable;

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
     * The callback's result for a body that arrived (not null; see {@link NetUtil}), else null.
     */
    @Nullable
    public static <T> T handleResponse(@Nullable String body, HttpCallback<T> callback) {
        // A null body skips the callback entirely, so onSuccess never receives null.
        return body == null ? null : callback.onSuccess(body);
    }

    @Nullable
    public static <T> T execute(@Nullable String body, HttpCallback<T> callback) {
        return handleResponse(body, callback);
    }
}
