/*
 * Posts a feedback form to a fixed endpoint and reports whether the server response was handled as
 * a success. The form carries the user name, a question id, a device user key, the advice text, a
 * contact, and the current product type. execute2 just calls submit on the caller's thread.
 */
package com.tellenix.net.task;

import android.content.Context;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.util.HttpUtil2;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

public class SubmitAdviceTask extends BaseTask {

    private final Context context;

    private String advice;
    private String contactWay;
    private String questionId;

    public SubmitAdviceTask(Context context, String advice, String contactWay) {
        this.context = context;
        org.apache.commons.lang3.Validate.notNull(context);
        this.advice = advice;
        this.contactWay = contactWay;
        // "-1" is the question id sent when feedback is not tied to a question.
        this.questionId = "-1";
    }

    public SubmitAdviceTask(Context context, String questionId, String advice, String contactWay) {
        this.context = context;
        org.apache.commons.lang3.Validate.notNull(context);
        this.questionId = questionId;
        this.advice = advice;
        this.contactWay = contactWay;
    }

    public Boolean submit() {
        Boolean result = false;
        try {
            FormBody.Builder requestBuilder = new FormBody.Builder();
            UserInfoManager userInfoManager = UserInfoManager.getInstance(context);
            // Each field goes in with OkHttp's add, which percent-encodes the value. The exception
            // is contactWay, which addEncoded sends as given, without encoding it again.
            requestBuilder.add("username", userInfoManager.getUsername2())
                    .add("questionId", questionId)
                    .add("meId", userInfoManager.getDeviceUserKey())
                    .add("advice", advice)
                    .addEncoded("contactWay", contactWay)
                    .add("productType", AppProductManager.getInstance(context).getCurrentProduct2().getProductType());
            String response = NetUtil.getInstance(context).post("http://mobile.learnapp.example/mobileUser/submitAdvice.do",
                    requestBuilder.build());

            // result takes whatever handleResponse returns. The callback supplies true for a
            // successful body, and any exception leaves the initial false.
            result = HttpUtil2.handleResponse(response, new HttpUtil2.HttpCallback<Boolean>() {
                @Override
                public Boolean onSuccess(String bodyString) {
                    return true;
                }
            });
        } catch (Exception e) {
            LogUtil.error(getClass(), e);
        }
        return result;
    }

    @Override
    public Object execute2() {
        return submit();
    }

}
