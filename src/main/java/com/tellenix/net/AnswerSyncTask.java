/*
 * Uploads locally stored answers that have not been synced yet and marks them synced once the
 * server accepts them. uploadData reads the unsynced answers from TopicAnswerDao and finds their
 * latest update time. It serialises the whole list to JSON with Gson and posts it with the
 * username and product type. Only a response whose "ret" field is the string "true" leads to
 * markAllSynced with that latest time. An empty queue counts as success and sends no request. The
 * download direction returns false.
 */
package com.tellenix.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.AnswerBean;
import com.tellenix.db.dao.TopicAnswerDao;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 同步答案的任务
 */
public class AnswerSyncTask extends SyncDataTask {

    public AnswerSyncTask(Context context, SyncType type) {
        super("同步答案的任务", context, type);
    }

    /*上传做过的答案*/
    @Override
    protected boolean uploadData(Context context) throws Exception {
        boolean isSuccess = false;
        List<AnswerBean> answerBeanList = TopicAnswerDao.getUnsyncedAnswers(context);
        if (CollectionUtils.isEmpty(answerBeanList)) {
            isSuccess = true;
        } else {
            // endTime becomes the largest updateTime in the batch: times 100, 250 and 180 give
            // 250. It is both sent to the server and used as the cut-off for marking rows synced.
            // If every time is zero or negative, it stays 0.
            long endTime = 0;
            for (AnswerBean answerBean : answerBeanList) {
                long updateTime = answerBean.getUpdateTime();
                if (updateTime > endTime) {
                    endTime = updateTime;
                }
            }

            String answerJson = new Gson().toJson(new ArrayList<AnswerBean>(answerBeanList));

            FormBody.Builder builder = new FormBody.Builder()
                    .add("username", UserInfoManager.getInstance(context).getUsername2())
                    .add("productType", AppProductManager.getCurrentProduct().getProductType())
                    .add("endTime", String.valueOf(endTime))
                    .add("answers", answerJson);

            String response = NetUtil.getInstance(context).postForm("https://www.edu.example/webq/synans.do",builder);

            // An empty response, or any "ret" other than "true", leaves isSuccess false, so the
            // rows stay unsynced and are sent again on the next run. A response that is not valid
            // JSON throws out of the method.
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                if (TextUtils.equals("true", jsonObject.optString("ret"))) {
                    TopicAnswerDao.markAllSynced(context, endTime);
                    LogUtil.info(tag, "submitAnswerWhichNoSync:size " + answerBeanList.size());
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    @Override
    protected boolean downloadData(Context context) throws Exception {
        return false;
    }
}
