package com.tellenix.global;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tellenix.util.LogUtil;

/**
 * Watches the stored user. When it changes from a logged-in user to the guest, the web session
 * cookies set at login are dropped through WebCookieManager.
 */
public class UserInfoObserver implements UserInfoManager.UserInfoChangeListener {
    private static final String TAG = "UserInfoObserver";
    @SuppressLint("StaticFieldLeak")
    private static volatile UserInfoObserver INSTANCE;
    private final Context appContext;
    private boolean lastLogin;

    private UserInfoObserver(Context context) {
        this.appContext = context.getApplicationContext();
        this.lastLogin = UserInfoManager.getInstance(appContext).isLoggedIn();
    }

    public static UserInfoObserver getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (UserInfoObserver.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserInfoObserver(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onUserInfoChange(UserInfoManager manager) {
        boolean login = manager.isLoggedIn();
        LogUtil.log(TAG, "user info changed, login:" + login);
        if (lastLogin && !login) {
            WebCookieManager.getInstance(appContext).onLogout(0);
        }
        lastLogin = login;
    }
}
