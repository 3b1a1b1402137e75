/*
 * Syncs the user's wrong-answer set for the question bank with the server. uploadData sends every
 * locally unsynced wrong item as JSON, and on code 200 marks exactly those items synced by their
 * ids. downloadData fetches the server's wrong items and hands them to TopicWrongSetOperator for
 * saving. Both calls block until the server responds, so the task must run off the main thread.
 */
package com.tellenix.net;

import android.content.Context;

import com.google.gson.Gson;
import com.tellenix.bean.Code;
import com.tellenix.bean.response.TopicWrongResponse;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.db.dao.TopicWrongSetOperator;
import com.tellenix.net.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class SyncWrongTopicsTask extends SyncDataTask {

    private final IUserInfoManager.IUserInfo userInfo;
    private final IProductInfoManager.IProductInfo productInfo;

    public SyncWrongTopicsTask(Context context, SyncType syncType) {
        super("题库同步错题任务", context, syncType);

        // User and product info are read once here and used by every request this task makes.
        userInfo = AppComponent.obtain(context).getAppInfoBridge().getUserInfo();
        productInfo = AppComponent.obtain(context).getAppInfoBridge().getProductInfo();
    }

    @Override
    protected boolean uploadData(Context context) throws Exception {
        // 上传数据
        List<TopicWrongResponse.TopicWrongItem> unSyncedWrongItems = TopicWrongSetOperator.queryUnsynced();
        if (CollectionUtils.isNotEmpty(unSyncedWrongItems)) {
            // The ids are taken from the same list that is uploaded, so marking after success
            // touches exactly the items that were sent.
            List<String> topicWrongIds = new ArrayList<>();
            for (TopicWrongResponse.TopicWrongItem item : unSyncedWrongItems) {
                topicWrongIds.add(String.valueOf(item.id));
            }

            Code code = ApiClient.getMobileUserApiService().submitErrorAnswers(userInfo.getUsername(),
                    userInfo.getDeviceId(), productInfo.getProductType(), new Gson().toJson(unSyncedWrongItems))
                    .toBlocking().value();

            // Any code other than 200 leaves the items unsynced so they are sent again next time.
            if (code.getCode() != 200) {
                return false;
            }

            // Ids are joined with commas, e.g. ids 3 and 17 become "3,17".
            TopicWrongSetOperator.markSynced(org.apache.commons.lang3.StringUtils.join(topicWrongIds, ','));
        }

        return true;
    }


    @Override
    protected boolean downloadData(Context context) throws Exception {
        // The request carries no time or version parameter, unlike the video sync.
        TopicWrongResponse wrongResponse = ApiClient.getMobileUserApiService().downloadErrors(userInfo.getUsername(),
                userInfo.getDeviceId(), productInfo.getProductType()).toBlocking().value();

        // On a non-200 code nothing is saved locally.
        if (wrongResponse.code != 200) {
            return false;
        }

        TopicWrongSetOperator.saveWrongItems(wrongResponse.wrongs);

        return true;
    }
}
