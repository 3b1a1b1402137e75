/*
 * Activates the question-bank VIP for productId through a form post and reports the outcome with a
 * toast. registerVip runs on the worker thread through runInBackground and returns SUCCESS, the
 * server's own error number or NETWORK_ERROR. onTaskResult maps that number to a message. On
 * success it also upgrades the local user and closes the calling activity.
 */
package com.tellenix.net.async;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil2;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 激活vip
 */
public class RegisterVipTask extends LoadingAsyncTask2<Void, Void, Integer> {
    public static final String TAG = "RegisterVipAsyncTask";

    private final String productId;

    /**
     * The codes are compared with the server's error values returned by registerVip; CODE_DISABLED
     * has no case of its own in onTaskResult, so it gets the default message.
     */
    interface RegisterResultCode {
        public static final int SUCCESS = 1;

        public static final int NETWORK_ERROR = -1;

        public static final int INVALID_CODE = 2;

        public static final int CODE_DISABLED = 5;

        public static final int CODE_USED = 6;

    }

    public RegisterVipTask(Context context, CharSequence message, String productId) {
        super(context, message);
        this.productId = productId;
    }

    /**
     * 激活题库VIP
     */
    private int registerVip() {
        // SUCCESS is returned only when the response has success equal to 1.
        int result = RegisterResultCode.SUCCESS;
        try {
            FormBody.Builder params = new FormBody.Builder();
            params.add("userName", UserInfoManager.getInstance().getUsername2())
                    .add("productId", productId)
                    .add("number", "")
                    .add("idFrom", "2")
                    .add("productType", AppProductManager.getCurrentProduct().getProductType());

            String response = NetUtil.getDefault().post(ApiUrls.getRegisterVipUrl(), params);
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                // optInt yields 0 when success is absent, which takes the error path.
                int status = object.optInt("success");
                if (status == 1) {
                    return result;
                } else {
                    // getInt throws when error is missing; the catch below turns that into
                    // NETWORK_ERROR.
                    int error = object.getInt("error");
                    return error;
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        // Reached on an empty response or on any exception, including a malformed reply.
        return RegisterResultCode.NETWORK_ERROR;
    }

    @Override
    protected Integer runInBackground(Void... params) {
        return registerVip();
    }

    @Override
    protected void onTaskResult(Integer result) {
        switch (result) {
            case RegisterResultCode.CODE_USED:
                ToastUtil2.show("激活码已经被使用", 0);
                break;

            case RegisterResultCode.INVALID_CODE:
                ToastUtil2.show("激活码不正确", 0);
                break;

            case RegisterResultCode.SUCCESS:
                UserInfoManager.getInstance(context).upgradeToTopicVip();
                // Only an Activity context is finished; with any other context the toast is shown
                // alone.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                ToastUtil2.show("激活题目vip成功", false);
                break;

            case RegisterResultCode.NETWORK_ERROR:
                ToastUtil2.show("网络错误,请重试", 0);
                break;

            default:
                ToastUtil2.show("激活码无效", 0);
        }
    }
}
