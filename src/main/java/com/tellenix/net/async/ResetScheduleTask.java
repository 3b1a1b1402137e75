/*
 * Clears a user's test and practice progress for the given chapters, both on the server and in the
 * local database, behind a progress dialog. doInBackground asks the server to reset. It then
 * always deletes the local do-topic info and answers for chapterIds, whatever the server said.
 * onPostExecute dismisses the dialog and calls onResetFinished without passing the result, so
 * subclasses learn only that the job ended.
 */
package com.tellenix.net.async;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.dimen.MessageLoadingDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置测试和练习的状态
 */
public abstract class ResetScheduleTask extends InfiniteAsyncTask {
    @SuppressLint("StaticFieldLeak")
    private final Context context;

    /**
     * Passed unchanged to the server request and to both local delete calls.
     */
    private final String chapterIds;
    private final TopicAnswerSerializeType answerType;
    private final DoTopicInfoSerializeType infoType;
    private MessageLoadingDialog progressDialog;
    public static final String TAG = "ResetTestAndPracticeScheduleTask";

    public ResetScheduleTask(Context context, String chapterIds,
                             TopicAnswerSerializeType answerType,
                             DoTopicInfoSerializeType infoType) {
        this.context = context;
        this.chapterIds = chapterIds;
        this.answerType = answerType;
        this.infoType = infoType;
    }

    protected abstract void onResetFinished();

    @Override
    protected Object doInBackground(Object[] params) {
        // Returns the server's verdict, or Boolean.FALSE after an exception, which is logged.
        try {
            return requestReset(chapterIds);

        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            // The finally block runs on success, failure and exception alike, so local records are
            // removed even when the server reset failed or threw. An exception from these deletes
            // would itself leave doInBackground.
            final AppComponent appComponent = AppComponent.obtain(context);
            final IUserInfoManager.IUserInfo userInfo = appComponent.getAppInfoBridge().getUserInfo();
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            databaseHelper.getDoTopicInfoStore().deleteDoTopicInfo(userInfo.getUsername(), infoType, chapterIds);
            databaseHelper.getAnswerStore().deleteAnswers(chapterIds, answerType);
        }
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Object result) {
        // progressDialog is created in onPreExecute, which AsyncTask always runs before this
        // method.
        progressDialog.dismiss();
        onResetFinished();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new MessageLoadingDialog(context);
        progressDialog.showMessage("正在清除数据...");
    }

    /**
     * 请求服务器重置章节的答题记录
     *
     * @param chapterId 章节id
     */
    private boolean requestReset(String chapterId)
            throws JSONException {
        FormBody.Builder params = new FormBody.Builder();
        // The server field name is spelled charpterId as shown; the type sent is the local id of
        // answerType.
        params.add("username", UserInfoManager.getInstance(context).getLoginName())
                .add("productType", AppProductManager.getInstance(context)
                        .getCurrentProduct2().getProductType())
                .add("charpterId", chapterId)
                .add("type", String.valueOf(answerType.getLocalId()));

        // A blocking post; a reply that is not JSON makes the constructor below throw, and
        // doInBackground catches that.
        String response = NetUtil.getInstance(context).post("http://www.edu-app.example/webq/resetans.do", params.build());

        JSONObject jsonObject = new JSONObject(response);
        String result = jsonObject.optString("ret");
        // Only the exact string "true" under ret counts as success; any other value or a missing
        // key counts as failure.
        return "true".equals(result);
    }
}
