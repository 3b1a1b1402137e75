/*
 * Syncs per-chapter exam records in both directions between the local ChapterRecorderDao and the
 * mobile user API, scoped to one username and product type. The public constructor takes its four
 * dependencies from the app component, the database module and ApiClient. The package-visible
 * constructor takes them as arguments, so tests can pass fakes. uploadData converts pending local
 * records and sends them in one blocking call. downloadData fetches the server's records for the
 * same user and product and hands the whole list to the DAO. Both methods read username and
 * productType, which are fixed at construction, so a task keeps the user it was built for.
 */
package com.tellenix.net;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.tellenix.bean.Code;
import com.tellenix.bean.TopicRecorderResponse;
import com.tellenix.contract.AppComponent;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.MobileUserApiService;
import com.tellenix.topic.db.ChapterRecorder;
import com.tellenix.topic.db.ChapterRecorderDao;
import com.tellenix.topic.db.TopicDatabaseModule;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 按章节考试的记录同步
 */
public class ChapterRecorderSyncTask extends SyncDataTask {

    final MobileUserApiService recorderApi;

    final String username;

    final String productType;

    final ChapterRecorderDao recorderDao;

    public ChapterRecorderSyncTask(Context context, SyncType syncType) {
        super("同步题目章节记录", context, syncType);
        this.username = AppComponent.obtain(context).getAppInfoBridge().getUserInfo().getUsername();
        this.productType = AppComponent.obtain(context).getAppInfoBridge().getProductInfo().getProductType();
        this.recorderDao = new TopicDatabaseModule().provideChapterRecorderDao(context);
        this.recorderApi = ApiClient.getMobileUserApiService();
    }

    @VisibleForTesting
    ChapterRecorderSyncTask(Context context, SyncType syncType,
                            String username,
                            String productType,
                            MobileUserApiService recorderApi,
                            ChapterRecorderDao recorderDao
                            ) {
        super("同步题目章节记录", context, syncType);
        this.username = username;
        this.productType = productType;
        this.recorderApi = recorderApi;
        this.recorderDao = recorderDao;
    }

    @Override
    protected boolean uploadData(Context context) throws Exception {
        // With no pending records nothing is sent, and the upload counts as successful.
        List<ChapterRecorder> notSyncRecoders = recorderDao.queryNotSyncRecords(username, productType);
        boolean isUploadSuccess = true;
        if (CollectionUtils.isNotEmpty(notSyncRecoders)) {
            List<TopicRecorderResponse.ChapterRecorderResponse> responseList = new ArrayList<>();
            for (ChapterRecorder notSync : notSyncRecoders) {
                responseList.add(new TopicRecorderResponse.ChapterRecorderResponse(notSync));
            }
            // toBlocking().value() waits on the calling thread for the single reply, so a network
            // error surfaces as an exception thrown from this method. Only code 200 counts as
            // success, and the local records are left as they are here.
            Code code = recorderApi.saveQuestionSchedule(responseList).toBlocking().value();
            isUploadSuccess = (code.code == 200);
        }
        return isUploadSuccess;
    }

    @Override
    protected boolean downloadData(Context context) throws Exception {
        TopicRecorderResponse recorderResponse = recorderApi.getQuestionSchedule(productType, username).toBlocking().value();
        // Any code other than 200 returns false without touching the local table.
        if (recorderResponse.code==200){
            List<ChapterRecorder> chapterRecorders = new ArrayList<>();
            // A 200 reply with a null list still calls updateChapterRecorders, passing an empty
            // list.
            if (recorderResponse.list!=null){
                for (TopicRecorderResponse.ChapterRecorderResponse remote:recorderResponse.list){
                    chapterRecorders.add(new ChapterRecorder(remote));
                }
            }
            recorderDao.updateChapterRecorders(username,productType,chapterRecorders);
            return true;
        }
        return false;
    }
}
