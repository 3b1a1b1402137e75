/*
 * Singleton that listens for logout and clears the web view's session cookies, and can set a
 * cookie string for a fixed site domain. It also implements OkHttp's CookieJar interface.
 */
package com.tellenix.global;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 类：WebCookieManager</br>
 * 包：com.tellenix.global</br>
 */

public class WebCookieManager implements UserInfoManager.UserInfoListener, CookieJar {
    private static volatile WebCookieManager INSTANCE;

    private final Context appContext;

    /**
     * Keeps the application context so the singleton does not pin an activity.
     */
    private WebCookieManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static WebCookieManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (WebCookieManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebCookieManager(context);
                }
            }
        }
        return INSTANCE;
    }

    private void clearCookies() {
        // createInstance must run before CookieSyncManager.getInstance below, and the final sync
        // pushes the cookie changes to storage.
        CookieSyncManager.createInstance(appContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    public void setCookie(String value) {
        CookieSyncManager.createInstance(appContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped before the new value is written, so each call also clears
        // earlier session cookies.
        cookieManager.removeSessionCookie();

        cookieManager.setCookie(".learning-portal.example", value);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onLogin(UserInfoManager userInfoManager, boolean isAutoLogin) {
    }

    @Override
    public void onLogout(int code) {
        // Runs only if this object is registered as a login listener with UserInfoManager.
        clearCookies();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return null;
    }
}
