/*
 * Reroutes outgoing HTTP traffic to one configurable server: the OkHttp interceptor rewrites
 * requests as they pass down the chain, and redirect(String) applies the same rewrite to plain URL
 * strings. Both read the system property through fromSetting, which yields no interceptor when the
 * property is missing or does not parse as an HTTP URL, so callers must check for null before
 * adding it.
 */
package com.tellenix.contract_impl;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting that points the app's backend hosts at another server, e.g. a stand-in on this
 * machine: the system property {@value #PROPERTY} holds that server's base URL
 * ("http://localhost:8090"). When it is set, every request goes to that server with its path and
 * query unchanged, and the host it was meant for travels in the header {@value #HOST_HEADER}.
 * When it is not set, the code's own hosts stay.
 */
public final class BackendHostInterceptor implements Interceptor {
    public static final String PROPERTY = "escode.backend";
    public static final String HOST_HEADER = "X-Escode-Host";

    /**
     * Only its scheme, host and port are used; a path in the setting does not appear in rewritten
     * URLs.
     */
    private final HttpUrl backend;

    private BackendHostInterceptor(HttpUrl backend) {
        this.backend = backend;
    }

    /**
     * The interceptor for the current setting, or null when the setting is not given.
     */
    public static BackendHostInterceptor fromSetting() {
        String value = System.getProperty(PROPERTY);
        HttpUrl backend = value == null ? null : HttpUrl.parse(value);
        return backend == null ? null : new BackendHostInterceptor(backend);
    }

    /**
     * The same redirection for code that opens URL connections itself.
     */
    public static String redirect(String url) {
        BackendHostInterceptor interceptor = fromSetting();
        // A null or unparsable URL comes back unchanged.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // Rereads the property on every call, so a change applies here at once, while an
        // interceptor instance keeps the URL it was built with.
        return interceptor == null || httpUrl == null ? url : interceptor.redirect(httpUrl).toString();
    }

    private HttpUrl redirect(HttpUrl url) {
        if (url.host().equals(backend.host()) && url.port() == backend.port()) {
            return url;
        }
        return url.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = redirect(request.url());
        // The identity check works because redirect returns the very same object for a URL already
        // at the backend; such a request passes on without the host header.
        if (target == request.url()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(target)
                .header(HOST_HEADER, request.url().host()).build());
    }
}
