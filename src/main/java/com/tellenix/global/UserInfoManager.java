/*
 * Holds the process-wide current user, kept as Gson JSON in private SharedPreferences, with a
 * guest account built from the current product as the fallback. Every change goes through
 * setUserInfo, which saves synchronously and then posts change and topic-VIP notifications to the
 * main thread; logout swaps in a fresh guest and also tells login listeners. It depends on
 * AppProductManager already having a current product, and derives a device key from a UUID file on
 * external storage.
 */
package com.tellenix.global;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.util.AppExecutors;
import com.tellenix.util.DeviceUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.PreferenceUtils;
import com.tellenix.util.StringCodecUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类：UserInfoManager</br>
 * 包：com.tellenix.global</br>
 * 功能：管理与用户信息有关的数据</br>
 */

public class UserInfoManager {
    private static final String PREFS_NAME = "UserInfo";
    @SuppressLint("StaticFieldLeak")
    private static volatile UserInfoManager INSTANCE;

    @SuppressLint("StaticFieldLeak")
    private Context appContext;

    /**
     * Each listener kind has its own list, and every notify method posts its callbacks to the main
     * handler rather than running them on the caller's thread.
     */
    private final transient List<UserInfoListener> loginListeners = Collections.synchronizedList(
            new ArrayList<>());
    private final transient List<UserInfoChangeListener> userInfoListeners = Collections.synchronizedList(
            new ArrayList<>());
    private final transient List<UserInfoTopicVipListener> topicVipListeners = new ArrayList<>();

    public static final String VIP_LEVEL_NONE = "0";
    public static final String VIP_LEVEL_TOPIC = "9";//题库VIP的VIPLevel
    private volatile UserInfo userInfo;

    private UserInfoManager(Context context) {

        org.apache.commons.lang3.Validate.notNull(context);
        appContext = context.getApplicationContext();
        try {
            SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The JSON sits under a key equal to the preferences file name; an empty string means
            // nothing was saved.
            String userInfoString = sp.getString(PREFS_NAME, "");
            LogUtil.log("UserInfo", "getUserInfoFromSP:" + userInfoString);
            if (!TextUtils.isEmpty(userInfoString)) {
                // Gson throws on malformed JSON, which the catch below handles.
                UserInfo userInfo = new Gson().fromJson(userInfoString, UserInfo.class);
                String userInfoName = userInfo.getUsername();
                String guestUserName = AppProductManager.getCurrentProduct().getGuestUserName();
                // Only the username is patched from the product's guest name; other fields stay as
                // saved.
                if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence)userInfoName)) {// 用户名缺失时使用游客用户名
                    userInfo.setUsername(guestUserName);
                }
                this.userInfo = userInfo;
            }
        }
        catch (Exception e) {
            LogUtil.logException("UserInfo", e);
        }
        // Creating the guest goes through setUserInfo, so it is saved and listeners are notified
        // during construction.
        if (userInfo == null) {
            UserInfo userInfo = createGuestUserInfo(AppProductManager.getCurrentProduct());
            setUserInfo(userInfo);
        }
    }

    /**
     * The guest name fills username, password and tmDevice; VIP level is none, gender is 1 (Male
     * in Gender), id is 0, and text fields are empty rather than null.
     */
    private static UserInfo createGuestUserInfo(@NonNull AppProduct product) {
        /*
         * 创建游客用户信息
         */
        String guestUserName = product.getGuestUserName();
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(guestUserName);
        userInfo.setPassword(guestUserName);
        userInfo.setTmDevice(guestUserName);
        userInfo.setVIPLevel(VIP_LEVEL_NONE);
        userInfo.setImg("");
        userInfo.setInfo("");
        userInfo.setQq("");
        userInfo.setKey("");
        userInfo.setName("");
        userInfo.setGender(1);
        userInfo.setId(0L);
        userInfo.setDedicated(0);
        return userInfo;
    }


    @Deprecated
    public static UserInfoManager getInstance() {
        return getInstance(AppComponent.getInstance().getContext());
    }

    /**
     * Double-checked locking on the volatile INSTANCE; only the first caller's context is used.
     */
    public static UserInfoManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            synchronized (UserInfoManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserInfoManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Posts to the main handler so onLogout runs there with the reason captured at call time.
     */
    private void notifyLogout(final int reason) {
        AppExecutors.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoListener listener : loginListeners) {
                    listener.onLogout(reason);
                }
            }
        });
    }

    @RequiresPermission(allOf = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private String getDeviceId() {
        // The UUID file lives in a fixed folder on external storage, hence the storage
        // permissions, and its name embeds the encoded manufacturer and model.
        String deviceUuidBasePath = Environment.getExternalStorageDirectory() + File.separator + "brightlane";
        String fileName = ".device_uuid_" + StringCodecUtils.encodeName(Build.MANUFACTURER + "_" + Build.MODEL);
        String uuid = DeviceUuidStore.getOrCreateUuid(new File(deviceUuidBasePath, fileName).getAbsolutePath());
        // getOrCreateUuid returns null on any file error, so the id from DeviceUtils is used
        // instead; either way the result is passed through encodeDeviceId.
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceUtils.getDeviceId(appContext);
        }
        return StringCodecUtils.encodeDeviceId(uuid);
    }

    @Deprecated
    @NonNull
    private String getMacDeviceId() {
        String macAddress = null;
        // The MAC address is used only when the preference flag is set; otherwise, or when it
        // comes back empty, the DeviceUtils id takes its place.
        if (PreferenceUtils.getBoolean(appContext, "USE_MAC_ADDRESS_AS_DEVICE_ID", false)) {
            macAddress = DeviceUtils.getMacAddress();
            Log.d("UserInfo","user mac Address");
        }
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceUtils.getDeviceId(appContext);
        }
        return StringCodecUtils.encodeLegacyId(macAddress);
    }

    @SuppressLint("ApplySharedPref")
    private void saveUserInfo() {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userInfoNewString = new Gson().toJson(this.userInfo);
        // commit writes synchronously, so the JSON is on disk before listeners are told.
        sp.edit().putString(PREFS_NAME, userInfoNewString).commit();
        notifyUserInfoChanged();
        LogUtil.log("UserInfo", "updateUserInfoAndNotify:" + userInfoNewString);
    }

    private void notifyTopicVipChanged() {
        AppExecutors.mainHandler().post(new Runnable() {

            @Override
            public void run() {
                for (UserInfoTopicVipListener listener : topicVipListeners) {
                    listener.onBecomeTopicVIP();
                }
            }
        });

    }

    /**
     * Change listeners get the manager itself, so they read the new values through its getters.
     */
    private void notifyUserInfoChanged() {
        AppExecutors.mainHandler().post(new Runnable() {

            @Override
            public void run() {
                for (UserInfoChangeListener listener : userInfoListeners) {
                    listener.onUserInfoChange(UserInfoManager.this);
                }
            }
        });
        //用户信息每次变化都会同时通知题库VIP监听
        notifyTopicVipChanged();
    }

    /**
     * Replacing the user with a guest already notifies change listeners via setUserInfo; login
     * listeners then get onLogout with the caller's reason code.
     */
    public void logout(int reason) {
        UserInfo userInfo = createGuestUserInfo(AppProductManager.getCurrentProduct());
        setUserInfo(userInfo);
        LogUtil.log("UserInfo", "logout");
        notifyLogout(reason);
        notifyTopicVipChanged();
    }

    /**
     * Synchronized so the field assignment and the save that serializes it happen as one step per
     * caller.
     */
    public synchronized void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        saveUserInfo();
    }

    public void addLoginListener(UserInfoListener loginListener) {
        loginListeners.add(loginListener);
    }

    public void removeLoginListener(UserInfoListener loginListener) {
        loginListeners.remove(loginListener);
    }

    public void addUserInfoListener(UserInfoChangeListener userInfoChangeListener) {
        userInfoListeners.add(userInfoChangeListener);
    }

    public void registerTopicVipListener(UserInfoTopicVipListener listener) {
        topicVipListeners.add(listener);
    }


    public void addTopicVipListener(UserInfoTopicVipListener listener) {
        topicVipListeners.add(listener);
    }


    public void removeUserInfoListener(UserInfoChangeListener changeListener) {
        userInfoListeners.remove(changeListener);
    }

    /**
     * The flag is copied into a final local for the anonymous runnable; listeners run later on the
     * main thread.
     */
    public void notifyLogin(boolean isAutoLogin) {
        final boolean isAutoLogin1 = isAutoLogin;
        AppExecutors.mainHandler().post(new Runnable() {

            @Override
            public void run() {
                for (UserInfoListener listener : loginListeners) {
                    listener.onLogin(UserInfoManager.this, isAutoLogin1);
                }
            }
        });
    }

    public UserInfo getUserInfo() {
        // Validate.notNull throws NullPointerException when the field is null, which happens only
        // if setUserInfo was given null.
        org.apache.commons.lang3.Validate.notNull(this.userInfo);
        return this.userInfo;
    }

    public boolean hasLoginListener(UserInfoListener listener) {
        return loginListeners.contains(listener);
    }

    /**
     * 获取用户登录名
     */
    public String getLoginName() {
        // Same value as getUsername2: the current user's username, which for a guest is the
        // product's guest name.
        return getUsername2();
    }

    public String getUsername2() {
        return getUserInfo().getUsername();
    }

    public long getUserId() {
        return getUserInfo().getId();
    }

    public String getPassword2() {
        return getUserInfo().getPassword();
    }

    @RequiresPermission(allOf = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public String getDeviceUserKey() {
        // The key is the encoded device id with a leading u.
        return "u" + getDeviceId();
    }

    /**
     * 判断用户是否题库VIP
     */
    public boolean isTopicVip2() {
        return getUserInfo().isTopicVip();
    }

    /**
     * @see UserInfo#getImg()
     */
    public String getAvatarUrl() {
        return getUserInfo().getImg();
    }

    @Nullable
    public String getQq() {
        return getUserInfo().getQq();
    }

    public String getKey() {
        return getUserInfo().getKey();
    }

    /**
     * 获取性别索引
     */
    public int getGenderIndex() {
        return getUserInfo().getGender();
    }

    public boolean hasService2() {
        return getUserInfo().hasService();
    }

    public long getId2() {
        return getUserInfo().getId();
    }

    public String getDisplayName() {
        return getUserInfo().getName();
    }

    /**
     * Delegates to UserInfo.hasLogin, which decides whether a guest counts as logged in.
     */
    public boolean isLoggedIn() {
        return getUserInfo().hasLogin();
    }

    public void upgradeToTopicVip() {
        UserInfo userInfo = getUserInfo();
        // VIP_LEVEL_TOPIC is the level string that marks a topic VIP; saving it through
        // setUserInfo notifies listeners.
        userInfo.setVIPLevel(VIP_LEVEL_TOPIC);
        setUserInfo(userInfo);
        notifyTopicVipChanged();
    }

    public Gender getGender2() {
        // Falls back to DontKnow for any stored index other than 1, 0 or -1; e.g. the guest's 1
        // maps to Male.
        Gender result = Gender.DontKnow;
        for (int i = 0; i < Gender.values().length; i++) {
            if (Gender.values()[i].getIndex() == getUserInfo().getGender()) {
                result = Gender.values()[i];
            }
        }
        return result;
    }


    public static enum Gender {
        /**
         * Each constant pairs the stored gender index with a display label.
         */
        Male(1, "男"), Female(0, "女"), DontKnow(-1, "未知");

        private final int index;
        private final String desc;

        Gender(int index, String desc) {
            this.index = index;
            this.desc = desc;
        }

        /**
         * Same lookup as getGender2 but for a given index, e.g. 0 gives Female and 7 gives
         * DontKnow.
         */
        public static Gender getGener(int index) {
            Gender result = Gender.DontKnow;
            for (int i = 0; i < Gender.values().length; i++) {
                if (Gender.values()[i].getIndex() == index) {
                    result = Gender.values()[i];
                }
            }
            return result;
        }

        public String getDesc() {
            return desc;
        }

        public int getIndex() {
            return index;
        }

    }

    public interface UserInfoListener {

        int CODE_DEFAULT = 0;
        int CODE_ALTERNATE = 1;
        int CODE_EXTRA = 2;

        @Retention(RetentionPolicy.SOURCE)
        public @interface LoginSourceTag {
        }

        void onLogin(UserInfoManager userInfoManager, boolean isAutoLogin);

        void onLogout(int code);
    }

    public interface UserInfoChangeListener {
        void onUserInfoChange(UserInfoManager manager);
    }


    public interface UserInfoTopicVipListener {
        void onBecomeTopicVIP();
    }
}
