/*
 * Sends a username and password as a form POST to the unbind-telephone URL on a background thread,
 * behind a loading message. The server's numeric reply code is then turned into a success call or
 * an error cause on the callback. runInBackground turns a blank reply or any exception into -1,
 * and onTaskResult maps each known code, with a single fallback for unknown ones. A null callback
 * makes the result go unreported.
 */
package com.tellenix.net.async;

import android.app.Activity;
import android.content.Context;

import com.tellenix.bean.Code;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

public final class UnbindTelephoneTask2 extends LoadingAsyncTask2<Void, Void, Integer> {
    public static final String TAG = "UnbindTelephoneTask2";

    private final UnbindResultCallback callback;
    private final String userName;
    private final String password;
    private final Context context;

    public UnbindTelephoneTask2(Activity context, UnbindResultCallback callback,
                                String username, String password) {
        super(context, "正在解绑...");
        // Only the application context is kept for the network call; the Activity itself is passed
        // to the superclass.
        this.context = context.getApplicationContext();
        this.callback = callback;
        userName = username;
        this.password = password;
    }

    @Override
    protected Integer runInBackground(Void... params) {
        try {
            String url = ApiUrls.getUnbindTelephoneUrl();
            String result = NetUtil.getInstance(context).post(url,
                    new FormBody.Builder().add("username", userName).add("password", password));
            // A blank reply falls through to -1, just as an exception does.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(result)) {
                Code code = Code.jsonToObject(result);
                return code.getCode();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return -1;
    }

    @Override
    protected void onTaskResult(Integer code) {
        // null, the local failure value -1 and server code 2 are all reported as a network error.
        if (code == null || code == -1 || code == 2) {
            if (callback != null) {
                callback.onUnbindError(UnbindResultCallback.UnbindErrorCause.NET_ERROR);
            }
        } else if (code == 1) {
            if (callback != null) {
                callback.onUnbindSuccess();
            }
        } else if (code == 10) {
            if (callback != null) {
                callback.onUnbindError(UnbindResultCallback.UnbindErrorCause.USER_NOT_EXISTS);
            }
        } else if (code == 11) {
            if (callback != null) {
                callback.onUnbindError(UnbindResultCallback.UnbindErrorCause.PASSWORD_ERROR);
            }
        } else if (code == 12) {
            if (callback != null) {
                callback.onUnbindError(UnbindResultCallback.UnbindErrorCause.UNBIND_COUNT_RUN_OUT);
            }
        } else {
            if (callback != null) {
                callback.onUnbindError(UnbindResultCallback.UnbindErrorCause.ERROR);
            }
        }
    }

    public interface UnbindResultCallback {

        void onUnbindSuccess();

        void onUnbindError(UnbindErrorCause errorCause);

        enum UnbindErrorCause {
            NET_ERROR,

            PASSWORD_ERROR,

            USER_NOT_EXISTS,

            UNBIND_COUNT_RUN_OUT,

            ERROR

        }
    }
}
