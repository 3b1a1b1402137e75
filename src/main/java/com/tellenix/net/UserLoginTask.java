/*
 * Logs a user in on a background thread and reports the outcome to a LoginListener. onPreExecute
 * announces the start. doInBackground posts the credentials and maps the numeric reply to a
 * LoginResult. On either success code it also downloads the user's profile, stamps it with the VIP
 * level and the credentials, and stores it in UserInfoManager. onPostExecute notifies
 * UserInfoManager of the login for success results and hands other results to the listener. A
 * Set-Cookie header from a successful HTTP response is kept in WebCookieManager.
 */
package com.tellenix.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.Code;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.global.UserInfoManager;
import com.tellenix.global.WebCookieManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import java.io.Serializable;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @des: 用户登录的AsyncTask<p>
 * 1，无网络，直接登录失败 <p>
 * 2，登录失败，直接显示登录失败原因<p>
 * 3，登录成功：编码登录成功，请求VIP信息成功<p>
 */
public class UserLoginTask extends InfiniteAsyncTask {
    private static final String LOG_TAG = "UserLoginTask";

    /**
     * Two success values and six failure values; only SUCCESS_NORMAL and SUCCESS_TOPIC_VIP trigger
     * the profile download.
     */
    public enum LoginResult {
        /**
         * 编码登录成功，充高级vip成功
         */
        SUCCESS_TOPIC_VIP,

        /**
         * 编码登录成功，充高级vip失败
         */
        SUCCESS_NORMAL,

        ERROR_NET_ERROR,
        ERROR_SERVICE_ERROR,
        ERROR_USER_NOT_EXISTS,
        ERROR_NEED_UNBIND,
        ERROR_AUDITION_ACCOUNT_INVALID,
        ERROR_DOWNLOAD_USER_INFO_ERROR;
    }

    /**
     * These are the numbers the login endpoint returns as its whole body. CODE_SERVICE_BUSY and
     * CODE_SERVER_ERROR are not matched in parseLoginResult and fall through to
     * ERROR_SERVICE_ERROR.
     */
    interface LoginCode {
        /**
         * 用户充高级vip成功
         */
        int CODE_TOPIC_VIP = 7847;

        /**
         * 用户编码登录【充初级vip】成功
         */
        int CODE_SUCCESS = 27847;

        int CODE_SERVICE_BUSY = 3572;

        /**
         * 编码用户请先使用PC绑定机器码
         */
        int CODE_AUDITION_INVALID = 1234;

        /**
         * 多部手机登录同一账号
         */
        int CODE_NEED_UNBIND = 4294;

        /**
         * 用户不存在！
         */
        int CODE_USER_NOT_EXISTS = 6687;

        /***
         * 服务器异常
         */
        int CODE_SERVER_ERROR = 500;
    }

    /**
     * 回调接口
     */
    public interface LoginListener {
        void onLoginStart();

        void onLoginFinished(@NonNull LoginResult result);

        void onLoginFailed();
    }

    /**
     * Holds the application context taken in the constructor, so the task does not keep a
     * reference to the caller's own context.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context appContext;
    private final Credentials credentials;
    private final LoginListener listener;

    /**
     * Immutable apart from keepLogin; the constructor rejects a null username, password or device
     * id with NullPointerException.
     */
    public static class Credentials implements Serializable {
        private final String username;
        private final String password;
        private final String deviceId;

        /**
         * 登录框中的"下次自动登录"选中吗
         */
        private boolean keepLogin;

        public Credentials(String username, String password, String deviceId) {
            org.apache.commons.lang3.Validate.notNull((Object) username);
            org.apache.commons.lang3.Validate.notNull((Object) password);
            org.apache.commons.lang3.Validate.notNull((Object) deviceId);
            this.username = username;
            this.password = password;
            this.deviceId = deviceId;
        }

        /**
         * Returns this so the call can be chained after the constructor.
         */
        public Credentials setKeepLogin(boolean keepLogin) {
            this.keepLogin = keepLogin;
            return this;
        }

        public boolean isKeepLogin() {
            return keepLogin;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    /**
     * All three arguments must be non-null; only the application context of the given context is
     * kept.
     */
    public UserLoginTask(Context appContext, Credentials credentials, LoginListener listener) {
        org.apache.commons.lang3.Validate.notNull(appContext);
        org.apache.commons.lang3.Validate.notNull(credentials);
        org.apache.commons.lang3.Validate.notNull(listener);
        this.appContext = appContext.getApplicationContext();
        this.credentials = credentials;
        this.listener = listener;
    }

    /**
     * 执行异步登录
     *
     * @return 登录失败的原因
     */
    private LoginResult parseLoginResult() {

        // Example: a body of "27847" gives SUCCESS_NORMAL, "7847" gives SUCCESS_TOPIC_VIP and
        // "3572" gives ERROR_SERVICE_ERROR. A null or empty body gives ERROR_NET_ERROR, and text
        // with any non-digit gives ERROR_SERVICE_ERROR.
        String jsonStr = requestLogin();
        if (TextUtils.isEmpty(jsonStr)) {
            return LoginResult.ERROR_NET_ERROR;
        }
        // The digit check runs on the untrimmed text, so only bodies made entirely of digits reach
        // parseInt.
        if (!TextUtils.isDigitsOnly(jsonStr)) {
            return LoginResult.ERROR_SERVICE_ERROR;
        }
        final int errorCode = Integer.parseInt(jsonStr.trim());
        return errorCode == LoginCode.CODE_SUCCESS ? LoginResult.SUCCESS_NORMAL :
                errorCode == LoginCode.CODE_TOPIC_VIP ? LoginResult.SUCCESS_TOPIC_VIP :
                        errorCode == LoginCode.CODE_AUDITION_INVALID ? LoginResult.ERROR_AUDITION_ACCOUNT_INVALID :
                                errorCode == LoginCode.CODE_NEED_UNBIND ? LoginResult.ERROR_NEED_UNBIND :
                                        errorCode == LoginCode.CODE_USER_NOT_EXISTS ? LoginResult.ERROR_USER_NOT_EXISTS :
                                                LoginResult.ERROR_SERVICE_ERROR;
    }

    protected LoginResult loginInBackground(Void... voids) {
        final LoginResult loginResult = parseLoginResult();
        // Only the two success results continue to the profile request; every failure result is
        // returned unchanged.
        final boolean shouldContinueVipRequest = loginResult == LoginResult.SUCCESS_NORMAL || loginResult == LoginResult.SUCCESS_TOPIC_VIP;
        if (shouldContinueVipRequest) {
            UserInfo userInfo = fetchUserInfo();
            if (userInfo == null) {
                return LoginResult.ERROR_DOWNLOAD_USER_INFO_ERROR;
            } else {
                final boolean topicVip = loginResult == LoginResult.SUCCESS_TOPIC_VIP;
                // The VIP level is "9" for CODE_TOPIC_VIP and "0" otherwise, and it is set before
                // the profile is stored.
                userInfo.setVIPLevel(topicVip ? "9" : "0");
                // The stored profile carries the credentials that were typed in, not values from
                // the server reply.
                userInfo.setUsername(credentials.getUsername());
                userInfo.setPassword(credentials.getPassword());
                UserInfoManager.getInstance(appContext).setUserInfo(userInfo);
                if (topicVip) {
                    UserInfoManager.getInstance(appContext).upgradeToTopicVip();
                }
                return loginResult;
            }
        } else {
            return loginResult;
        }

    }


    @Nullable
    @VisibleForTesting
    String requestLogin() {
        try {
            final FormBody.Builder paramsBuilder = new FormBody.Builder()
                .add("username", credentials.getUsername())
                    .add("password", credentials.getPassword())
                    .add("meId", credentials.getDeviceId())
                    .add("productType", AppProductManager.getCurrentProduct().getProductType());
            // POSTs a form with username, password, meId and the current product type; execute()
            // blocks, so this must run off the main thread.
            final Request request = new Request.Builder()
                    .post(paramsBuilder.build())
                    .url("https://mobile.service.example/mobileUser/login.do")
                    .build();
            final Response response = NetUtil.getInstance(appContext).getOkHttpClient().newCall(request).execute();

            // A non-2xx status or any exception yields null, which parseLoginResult turns into
            // ERROR_NET_ERROR.
            if (response.isSuccessful()) {
                // The cookie is stored only when the header is present and not blank.
                final String cookie = response.header("Set-Cookie");
                if (org.apache.commons.lang3.StringUtils.isNotBlank(cookie)) {
                    WebCookieManager.getInstance(appContext).setCookie(cookie);
                }
                return response.body().string();
            }
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG, e);
        }
        return null;
    }

    /**
     * 处理登录结果
     *
     * @param loginResult 登录结果
     */
    protected void handleLoginResult(LoginResult loginResult) {
        super.onPostExecute(loginResult);
        // Both success results take the first branch, which notifies UserInfoManager with the
        // keep-login choice; every other result, including ERROR_DOWNLOAD_USER_INFO_ERROR, goes to
        // onLoginFinished.
        final boolean success = loginResult == LoginResult.SUCCESS_NORMAL || loginResult == LoginResult.SUCCESS_TOPIC_VIP;
        if (success) {
            UserInfoManager.getInstance(appContext).notifyLogin(credentials.isKeepLogin());
            listener.onLoginFailed();
        } else {
            listener.onLoginFinished(loginResult);
        }
    }

    /**
     * @return 用户登录后的VIP信息。
     */
    @Nullable
    @VisibleForTesting
    UserInfo fetchUserInfo() {
        LogUtil.log(LOG_TAG, "getUserInfoFromServer");
        String jsonData = "";
        try {
            final String url = ApiUrls.getUserInfoUrl(credentials.getUsername(), AppProductManager.getCurrentProduct().getProductType());
            jsonData = NetUtil.getInstance(appContext).request(NetUtil.CacheType.NetOnly, url);
            // The profile is parsed only if the body is non-empty and Code.isSuccess accepts it;
            // otherwise the method returns null, which loginInBackground turns into
            // ERROR_DOWNLOAD_USER_INFO_ERROR.
            if (!TextUtils.isEmpty(jsonData) && Code.isSuccess(jsonData)) {
                return new Gson().fromJson(jsonData, UserInfo.class);
            }
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG, e);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Void parameters carry nothing; a raw execute passes an Object[].
        return loginInBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns the LoginResult from loginInBackground.
        handleLoginResult((LoginResult) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onLoginStart();
    }
}
