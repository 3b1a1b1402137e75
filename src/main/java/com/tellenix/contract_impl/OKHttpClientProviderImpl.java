/*
 * Builds and keeps one process-wide OkHttpClient for the IOkHttpProvider route. getOkHttpClient
 * creates it lazily with double-checked locking, so only the first caller's context, config and
 * debug function take effect. The client resolves hosts through HttpDns with a system DNS
 * fallback, skips HttpDns whenever a proxy is set, rewrites response caching to five minutes and
 * appends the configured user agent. An optional backend-host interceptor and any debug
 * interceptors are added as well.
 */
package com.tellenix.contract_impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.IOkHttpProvider;
import com.tellenix.contract.debug.IDebugFunction;
import com.tellenix.util.CacheManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.Validate;

@Route(path = "/basic_function/okhttp_provider")
public class OKHttpClientProviderImpl implements IOkHttpProvider {
    /**
     * volatile makes the double-checked locking in getOkHttpClient work: other threads see a fully
     * built client once the field is non-null.
     */
    private static volatile OkHttpClient okHttpClient;

    private OkHttpClient createOkHttpClient(Context context, IAppStaticConfig appStaticConfig, @Nullable IDebugFunction debugFunction) {
        Validate.notNull(context);
        Validate.notNull(appStaticConfig);
        HttpDnsService httpDnsService = HttpDns.getService(context, appStaticConfig.getAliyunHttpDnsAccountId());
        httpDnsService.setDegradationFilter(new ProxyDegradationFilter(context));
        File cacheDirectory = new File(CacheManager.getInstance().getCacheDir(context), "OkHttpCache");
        // The response cache holds up to 80 * 1024 * 1024 = 83886080 bytes in an OkHttpCache
        // folder under the app cache directory.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(new Cache(cacheDirectory, 80 * 1024 * 1024))
                .addNetworkInterceptor(CACHE_INTERCEPTOR)
                .addNetworkInterceptor(new UserAgentInterceptor(appStaticConfig.getUserAgent()))
                .dns(new OkHttpDns(httpDnsService));

        // fromSetting may return null, and then no host override is added; as an application
        // interceptor it runs once per call, before all network interceptors.
        BackendHostInterceptor backendHost = BackendHostInterceptor.fromSetting();
        if (backendHost != null) {
            builder.addInterceptor(backendHost);
        }

        // Debug interceptors are network interceptors added after the cache and user-agent ones,
        // so they see requests with the merged user agent and responses before the Cache-Control
        // rewrite.
        if (null != debugFunction) {
            for (Interceptor interceptor : debugFunction.getDebugOkHttpInterceptors()) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        return builder
                .build();
    }

    /**
     * Makes HttpDns fall back to the system resolver whenever an HTTP proxy is set; the check runs
     * again for each host.
     */
    private static final class ProxyDegradationFilter implements DegradationFilter {
        private final Context context;

        private ProxyDegradationFilter(Context context) {
            Validate.notNull(context);
            this.context = context;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @SuppressWarnings("deprecation")
        public boolean detectIfProxyExist(Context ctx) {
            String proxyHost = null;
            int proxyPort = -1;
            final boolean IS_ICE_CREAM_SANDWICH;
            // From API 14 the proxy comes from the http.proxyHost and http.proxyPort system
            // properties, and older versions ask android.net.Proxy. A missing port becomes -1, so
            // a host without a port counts as no proxy.
            if (IS_ICE_CREAM_SANDWICH = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                proxyHost = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyHost = Proxy.getHost(ctx);
                proxyPort = Proxy.getPort(ctx);
            }
            return (proxyHost != null && proxyPort != -1);
        }

        /**
         * The host name is ignored, so either every host degrades or none does.
         */
        @Override
        public boolean shouldDegradeHttpDNS(String s) {
            return detectIfProxyExist(this.context);
        }
    }

    /**
     * The arguments count only for the first creation; later calls return the same client even
     * when they pass a different config or debug function.
     */
    @Override
    public OkHttpClient getOkHttpClient(Context context, IAppStaticConfig appStaticConfig, @Nullable IDebugFunction debugFunction) {
        if (okHttpClient == null) {
            synchronized (OKHttpClientProviderImpl.class) {
                if (okHttpClient == null) {
                    okHttpClient = createOkHttpClient(context, appStaticConfig, debugFunction);
                }
            }
        }
        return okHttpClient;
    }

    @Override
    public void init(Context context) {

    }

    private static final Interceptor CACHE_INTERCEPTOR = new Interceptor() {
        static final String COM_STORE = "max-age=300";
        static final int MaxCacheAge = 300; //5分钟

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", COM_STORE)
                    .build();
        }
    };

    /**
     * Keeps the existing User-Agent and appends the configured one after a space; an original
     * value A and a configured B become A B.
     */
    private static final class UserAgentInterceptor implements Interceptor {
        private final String useragent;

        private UserAgentInterceptor(String useragent) {
            Validate.notNull((Object)useragent);
            this.useragent = useragent;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            String originalUserAgent = original.header("User-Agent");

            // Removing before adding leaves a single User-Agent header instead of two.
            Request request = original.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", originalUserAgent + " " + useragent)
                    .build();

            return chain.proceed(request);
        }
    }

    private static class OkHttpDns implements Dns {
        private final HttpDnsService httpdns;

        public OkHttpDns(@NonNull HttpDnsService httpdns) {
            Validate.notNull(httpdns);
            this.httpdns = httpdns;
        }

        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            //如果有结果直接返回结果
            String ip = httpdns.getIpByHostAsync(host);
            // A non-null result is an IP literal, so getAllByName builds the address without a
            // network lookup; when HttpDns has no answer yet, the system resolver handles this
            // lookup.
            if (ip != null) {
                List<InetAddress> result = Arrays.asList(InetAddress.getAllByName(ip));

                //走阿里httpDns流程
                Log.i("OkHttpDns", host + ">>" + result);
                return result;
            }
            //否则走本地DNS
            return Dns.SYSTEM.lookup(host);
        }
    }
}
