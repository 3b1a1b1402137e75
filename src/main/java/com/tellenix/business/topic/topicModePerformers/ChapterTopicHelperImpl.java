/*
 * Fetches data for one chapter id: the name from the local database, the answer list with the
 * NetOnly cache type, and per-question info with NetFirst. Each call runs a blocking fetch on the
 * calling thread, and only the values fixed in the constructor are kept between calls.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.db.DBAdapter;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.global.AppApplication;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ChapterTopicHelperImpl implements ChapterTopicHelper {

    private static final String TAG = "HasChapterTopicHelperImpl";

    private final Context appContext;

    private final TopicAnswerSerializeType answerType;

    private final int chapterId;

    private final IAppInfoBridge appInfoBridge;


    public ChapterTopicHelperImpl(Context context, TopicAnswerSerializeType answerType, int chapterId) {
        // Only the application context is kept, so the helper holds no reference to a
        // shorter-lived context passed in.
        this.appContext = context.getApplicationContext();
        this.answerType = answerType;
        this.chapterId = chapterId;
        appInfoBridge = AppComponent.obtain(context).getAppInfoBridge();
    }

    @Override
    public String getChapterName() {
        return DBAdapter.getTestNumberList(appContext, chapterId);
    }

    @Nullable
    @Override
    public List<AnswerBean> downloadAnswer() {
        String url = ApiUrls.chapterAnswerUrl(appInfoBridge.getUserInfo().getUsername(), String.valueOf(chapterId)
                , appInfoBridge.getProductInfo().getProductType(), answerType);
        String answerJson = NetUtil.with(appContext).fetch(NetUtil.CacheType.NetOnly, url);
        // Null or empty text yields null; otherwise the JSON array is parsed into AnswerBean
        // items, with the anonymous TypeToken keeping the list's element type for Gson.
        return TextUtils.isEmpty(answerJson) ? null : new Gson().fromJson(answerJson, new TypeToken<List<AnswerBean>>() {
        }.getType());
    }


    @Override
    public Map<String, ChaperInfoNew.ListBean> queryChapterInfo() {
        // ConcurrentHashMap rejects null keys and values, so a bean with a null question id throws
        // here and is logged below, and the map built so far is returned; a repeated question id
        // keeps the last bean.
        Map<String, ChaperInfoNew.ListBean> chaperMap = new ConcurrentHashMap<>();
        try {
            String url = ApiUrls.chapterInfoUrl(chapterId, AppApplication.getCurrentProduct().getProductServerPort());

            String content = NetUtil.getDefault().fetch(NetUtil.CacheType.NetFirst, url);


            // Empty content and an empty list both give null, whereas an exception gives the map
            // as filled so far.
            if (TextUtils.isEmpty(content)) {
                return null;
            }


            List<ChaperInfoNew.ListBean> beans = ChaperInfoNew.objectFromData(
                    content
            ).getList();
            if (CollectionUtils.isEmpty(beans)) {
                return null;
            }
            for (ChaperInfoNew.ListBean bean : beans) {
                chaperMap.put(bean.getQuestionId(), bean);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return chaperMap;
    }
}
