/*
 * Listens for login events and, after each one, posts the device's brand, model, OS version and
 * app version with the login name and product type. The post runs on the shared network executor,
 * so onLogin returns at once. Logout is ignored.
 */
package com.tellenix.net.task;

import android.content.Context;
import android.os.Build;

import com.tellenix.bean.Code;
import com.tellenix.contract.util.AppExecutors;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.AppInfo;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

public class SubmitUserDeviceInfoTask implements UserInfoManager.UserInfoListener {

    private static final String TAG = "SubmitUserDeviceInfoTask";

    private final Context context;

    public SubmitUserDeviceInfoTask(Context context) {
        org.apache.commons.lang3.Validate.notNull(context);
        this.context = context;
    }

    /**
     * The success flag is not checked, so the upload is queued after every login callback.
     */
    @Override
    public void onLogin(UserInfoManager manager, boolean success) {
        //登录后上传设备信息
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder requestBodyBuilder;
                String response;
                // The login name is read when the job runs, not when onLogin fires.
                String username = UserInfoManager.getInstance(context).getLoginName();
                String url = ApiUrls.getSubmitDeviceInfoUrl(username);

                requestBodyBuilder = new FormBody.Builder();
                requestBodyBuilder
                        .add("username", username)
                        .add("productType", AppProductManager.getCurrentProduct().getProductType())
                        .add("brand", Build.BRAND)
                        .add("model", Build.MODEL)
                        .add("", "Android")
                        .add("osVersion", Build.VERSION.RELEASE)
                        .add("productVersion", AppInfo.getVersionName(context));


                response = NetUtil
                        .getInstance(context)
                        .postForm(url, requestBodyBuilder);


                // A failed post ends the job silently, with no retry and no report to the caller.
                if (!Code.isSuccess(response)) return;

                LogUtil.debug(TAG, "上传用户信息成功" + ",pushChannelId=");
            }
        });
    }

    /**
     * Logout needs no cleanup, since no state is held.
     */
    @Override
    public void onLogout(int logoutType) {

    }
}
