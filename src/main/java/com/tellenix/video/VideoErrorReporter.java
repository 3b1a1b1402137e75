/*
 * Posts a video player error as a feedback form from a background task started by startWork. The
 * outcome goes to an optional callback, which is skipped when null.
 */
package com.tellenix.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.interfaces.IErrorReporter;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.util.HttpUtil2;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

public class VideoErrorReporter implements IErrorReporter {
    /**
     * Sent as the questionId field of every report this class makes.
     */
    public static final String ERROR_TAG = "error?type=video&what=stateError";

    @Override
    public void report(@NonNull final String what, @Nullable final String videoId, @Nullable final String videoTitle, @Nullable final String detail, @Nullable final CallBack callBack) {
        new InfiniteAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                FormBody.Builder builder = new FormBody.Builder();
                // The advice field joins what, videoId, videoTitle and detail with no separator,
                // and a null part appears as the text null. contactWay uses addEncoded, so its
                // value is sent as already form-encoded, while the builder encodes the other
                // fields.
                builder.add("username", UserInfoManager.getInstance().getUsername2()) //用户名
                        .add("questionId", ERROR_TAG) //问题id
                        .add("meId", UserInfoManager.getInstance().getDeviceUserKey()) //用户唯一标识
                        .add("advice", what + videoId + videoTitle + detail)//反馈内容
                        .addEncoded("contactWay", UserInfoManager.getInstance().getUsername2())//联系方式
                        .add("productType", AppProductManager.getCurrentProduct().getProductType()); //productType
                // The result is true only when handleResponse calls onSuccess.
                return HttpUtil2.handleResponse(NetUtil.getInstance().post("http://mobile.learning.example/mobileUser/submitAdvice.do", builder.build()), new HttpUtil2.HttpCallback<Boolean>() {
                    @Override
                    public Boolean onSuccess(String resultData) {
                        return true;
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (callBack != null) {
                    // A null result is reported as an error, the same as false. Checking for null
                    // first avoids unboxing a null Boolean.
                    if (aBoolean != null && aBoolean) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError();
                    }
                }
            }
        }.startWork();
    }
}
