/*
 * Runs blocking GET and POST requests on the shared OkHttpClient and returns bodies as text. One
 * NetUtil is kept in sInstance; the context forms replace an instance that has no context, and
 * only an instance with a context can use the file cache. GETs go through getRequest and execute,
 * store each 2xx body under an MD5 of the url, and on failure may read that copy back. POSTs are
 * neither stored nor answered from the cache.
 */
package com.tellenix.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tellenix.contract.AppComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP requests that return the response body as text, for code that already runs off
 * the main thread.
 * <p>
 * Client: the app's shared OkHttpClient, {@code AppComponent.obtain(context).getOkHttpClient()}
 * (the client that IOkHttpProvider builds, so every setting made there applies here). The forms
 * without a context ({@link #getInstance()}, {@link #getDefault()}) take the process-wide
 * component; only when no component exists yet is a plain shared {@code new OkHttpClient()}
 * used.
 * <p>
 * GET responses are kept in a small file cache ({@code cacheDir/net_cache}), which
 * {@link CacheType#NetFirst} falls back on when the network request fails. A request that fails,
 * or answers with a status other than 2xx, gives null.
 */
public class NetUtil {

    private static final String TAG = "NetUtil";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Built once on demand and shared by every instance, used only while AppComponent cannot give
     * a client.
     */
    private static volatile OkHttpClient sFallbackClient;
    private static volatile NetUtil sInstance;

    /**
     * Where a GET answer may come from.
     */
    public enum CacheType {
        /**
         * The network; when that fails, the last cached answer for the url.
         */
        NetFirst,
        /**
         * The network only.
         */
        NetOnly
    }

    /**
     * Receives the outcome of {@link #request(CacheType, String, Callback)}, on the calling thread.
     */
    public interface Callback {
        /**
         * statusCode is the HTTP status of a non-2xx answer, or -1 for a network or I/O failure.
         */
        void onError(int statusCode);

        void onSuccess(String string);
    }

    @Nullable
    private final Context mContext;
    /**
     * Stored only after the component supplied a client; the fallback is not stored, so later
     * calls try the component again.
     */
    private volatile OkHttpClient mClient;

    private NetUtil(@Nullable Context context) {
        mContext = context;
    }

    public static NetUtil getInstance(Context context) {
        NetUtil instance = sInstance;
        // An instance built without a context is replaced here, since it cannot reach the cache
        // directory or AppComponent.obtain.
        if (instance == null || instance.mContext == null) {
            synchronized (NetUtil.class) {
                if (sInstance == null || sInstance.mContext == null) {
                    // The application context is kept so the singleton holds no activity.
                    sInstance = new NetUtil(context.getApplicationContext());
                }
                instance = sInstance;
            }
        }
        return instance;
    }

    public static NetUtil with(Context context) {
        return getInstance(context);
    }

    public static NetUtil getInstance() {
        NetUtil instance = sInstance;
        if (instance != null && instance.mContext != null) {
            return instance;
        }
        // Before a context-less instance is made, the process-wide component is asked for a
        // context, which gives an instance that can cache.
        Context context = componentContext();
        if (context != null) {
            return getInstance(context);
        }
        synchronized (NetUtil.class) {
            // Reached only when neither a context instance nor a component exists; this instance
            // has no file cache.
            if (sInstance == null) {
                sInstance = new NetUtil(null);
            }
            return sInstance;
        }
    }

    public static NetUtil getDefault() {
        return getInstance();
    }

    @Nullable
    private static Context componentContext() {
        try {
            // A RuntimeException here is taken to mean no component exists yet.
            return AppComponent.getInstance().getContext();
        } catch (RuntimeException noComponent) {
            return null;
        }
    }

    public OkHttpClient getOkHttpClient() {
        OkHttpClient client = mClient;
        if (client == null) {
            try {
                client = mContext != null
                        ? AppComponent.obtain(mContext).getOkHttpClient()
                        : AppComponent.getInstance().getOkHttpClient();
                mClient = client;
            } catch (RuntimeException noComponent) {
                client = fallbackClient();
            }
        }
        return client;
    }

    private static OkHttpClient fallbackClient() {
        if (sFallbackClient == null) {
            synchronized (NetUtil.class) {
                if (sFallbackClient == null) {
                    sFallbackClient = new OkHttpClient();
                }
            }
        }
        return sFallbackClient;
    }

    // ---------------------------------------------------------------- GET

    /**
     * A NetOnly GET bypasses the HTTP cache (the client keeps every answer for 5 minutes).
     */
    private static Request getRequest(CacheType cacheType, String url) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (cacheType == CacheType.NetOnly) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return builder.build();
    }

    /**
     * GET the url as text, by the given cache type; null on failure.
     */
    @Nullable
    public String request(CacheType cacheType, String url) {
        try {
            String body = execute(getRequest(cacheType, url));
            // Both cache types store the fresh body, so a later NetFirst call can fall back on it.
            putCache(url, body);
            return body;
        } catch (IOException e) {
            LogUtil.warn(TAG, "GET " + url + " failed: " + e);
            // HttpStatusException is an IOException too, so a 404 on NetFirst also returns the
            // stored copy, or null when none was stored.
            return cacheType == CacheType.NetFirst ? getCache(url) : null;
        }
    }

    /**
     * GET the url and hand the text to the callback, on this thread; a failure with no cached
     * answer goes to onError with the HTTP status (-1 when there was none).
     */
    public void request(CacheType cacheType, String url, Callback callback) {
        int status;
        try {
            String body = execute(getRequest(cacheType, url));
            putCache(url, body);
            // Returns right after onSuccess so the fallback below runs only for failures; an
            // exception thrown by the callback itself propagates.
            callback.onSuccess(body);
            return;
        } catch (HttpStatusException e) {
            // Caught ahead of IOException, its superclass, so the HTTP status survives; a 503
            // reaches onError as 503.
            status = e.status;
        } catch (IOException e) {
            status = -1;
        }
        // With NetOnly, or with no stored copy, the failure reaches onError.
        String cached = cacheType == CacheType.NetFirst ? getCache(url) : null;
        if (cached != null) {
            callback.onSuccess(cached);
        } else {
            callback.onError(status);
        }
    }

    /**
     * As {@link #request(CacheType, String, Callback)}; used to refresh what is shown.
     */
    public void requestUpdate(CacheType cacheType, String url, Callback callback) {
        request(cacheType, url, callback);
    }

    @Nullable
    public String get(CacheType cacheType, String url) {
        return request(cacheType, url);
    }

    @Nullable
    public String getString(CacheType cacheType, String url) {
        return request(cacheType, url);
    }

    @Nullable
    public String requestString(CacheType cacheType, String url) {
        return request(cacheType, url);
    }

    @Nullable
    public String fetch(CacheType cacheType, String url) {
        return request(cacheType, url);
    }

    @Nullable
    public String getContent(CacheType cacheType, String url) {
        return request(cacheType, url);
    }

    @Nullable
    public String getResponse(CacheType cacheType, String url) {
        return request(cacheType, url);
    }

    /**
     * GET the url so that its answer is in the cache.
     */
    public void load(CacheType cacheType, String url) {
        // The returned text is discarded; a 2xx answer still refreshes the file cache.
        request(cacheType, url);
    }

    // ---------------------------------------------------------------- POST

    /**
     * POST the body; the answer as text, null on failure.
     */
    @Nullable
    public String post(String url, RequestBody body) {
        try {
            // Not passed through putCache, so POST answers never enter the file cache; non-2xx
            // statuses also give null here.
            return execute(new Request.Builder().url(url).post(body).build());
        } catch (IOException e) {
            LogUtil.warn(TAG, "POST " + url + " failed: " + e);
            return null;
        }
    }

    @Nullable
    public String post(String url, FormBody.Builder form) {
        return post(url, form.build());
    }

    @Nullable
    public String postForm(String url, FormBody.Builder form) {
        return post(url, form.build());
    }

    private String execute(Request request) throws IOException {
        Response response = getOkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                // Thrown inside try so the finally still closes the response; isSuccessful means a
                // status from 200 to 299.
                throw new HttpStatusException(response.code());
            }
            ResponseBody body = response.body();
            // A missing body gives "" rather than null, so a successful request always yields
            // text.
            return body == null ? "" : body.string();
        } finally {
            // Closing releases the connection; string() has already read the whole body.
            response.close();
        }
    }

    private static final class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- cache

    @Nullable
    private File cacheFile(String url) {
        // No context means no cache directory, so putCache and getCache do nothing and NetFirst
        // behaves as NetOnly.
        if (mContext == null) {
            return null;
        }
        File dir = new File(mContext.getCacheDir(), "net_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The url is hashed into 32 hex characters, a fixed-length name free of slashes and query
        // characters.
        return new File(dir, StringCodecUtils.md5Hex(url));
    }

    private void putCache(String url, String body) {
        File file = cacheFile(url);
        if (file == null || body == null) {
            return;
        }
        // Written under another name first, so getCache never reads a half-written file.
        File temp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(body.getBytes(UTF_8));
            out.close();
            // Cleared after a successful close so the finally block does not close it again.
            out = null;
            if (!temp.renameTo(file)) {
                // When the rename fails the temporary copy is removed and the call ends without
                // error.
                temp.delete();
            }
        } catch (IOException e) {
            temp.delete();
        } finally {
            CollectionUtils.closeQuietly(out);
        }
    }

    @Nullable
    private String getCache(String url) {
        File file = cacheFile(url);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return StreamUtil.readString(new FileInputStream(file));
        } catch (IOException e) {
            // An unreadable cache file counts as no stored copy.
            return null;
        }
    }
}
