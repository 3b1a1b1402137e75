/*
 * Review mode for a recorded daily-training test. It fetches the test record from the server by
 * test id and user, keeps the parsed result, and serves its question ids and answers to the topic
 * page. startReview puts the id into a Bundle, and the constructor reads it back. Answers use show
 * type 2, and the test id doubles as the serialize id.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.topic.TopicTest;
import com.tellenix.business.topic.TopicController;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 题目模式执行者：练习记录回顾
 */

public class DailyTrainingReviewPerformer extends NoSubmitModePerformer {

    private static final String TAG = "DAILY_TRAINING_REVIEW";

    private final String testId;

    public DailyTrainingReviewPerformer(AppCompatActivity fragmentActivity, Bundle arg, TopicController topicController) {
        super(fragmentActivity, arg, topicController);
        // startReview stores the id with putSerializable. Since the value is a String, getString
        // reads it back, and it stays null if the key is absent.
        this.testId = arg.getString("test_id");
        appInfoBridge = AppComponent.obtain(fragmentActivity).getAppInfoBridge();
    }

    private final IAppInfoBridge appInfoBridge;

    /**
     * Only a successfully parsed record is cached. After an empty response, a failed response or
     * an exception, the next call requests again.
     */
    private volatile TopicTest cachedTopicTest;

    /**
     * Returns null when the response is empty or not a success. A thrown exception is logged, and
     * whatever is cached (null on a first attempt) is returned.
     */
    private TopicTest fetchTopicTest() {
        if (cachedTopicTest != null) {
            return cachedTopicTest;
        }
        try {
            // The record is requested with the DAILY_TRAINING answer-type id together with the
            // product type, test id and username.
            String url = ApiUrls.getTestRecordUrl(appInfoBridge.getProductInfo().getProductType(),
                    testId, appInfoBridge.getUserInfo().getUsername(), TopicAnswerSerializeType.DAILY_TRAINING.getId());
            String json = NetUtil.getInstance(getContext()).requestString(NetUtil.CacheType.NetFirst, url);
            if (TextUtils.isEmpty(json) || !Code.isSuccess(json)) {
                return null;
            }
            cachedTopicTest = TopicTest.objectFromData(json);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return cachedTopicTest;
    }


    public static void startReview(Context context, String testId) {
        Bundle arg = new Bundle();
        arg.putSerializable("test_id", testId);
        startTopicPage(context, arg, DailyTrainingReviewPerformer.class);
    }

    @Nullable
    @Override
    public List<AnswerBean> downloadAnswer() {
        // The second fetch returns the cached object, because the first one returned non-null only
        // after caching it.
        return fetchTopicTest() != null ? fetchTopicTest().getAnswers() : null;
    }

    @NonNull
    @Override
    public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
        return DoTopicInfoSerializeType.DAILY_TRAINING_REVIEW;
    }

    @Override
    public String getQuestionIds() {
        TopicTest topicTest = fetchTopicTest();
        return topicTest != null ? topicTest.getQuestions() : null;
    }

    @Override
    public String getSerializeId() {
        return testId;
    }

    @Override
    public int getShowAnswerType() {
        // Overrides the base default of 0.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getContext().getResources().getString(R.string.dt_test_record);
    }

    @NonNull
    @Override
    public TopicAnswerSerializeType getTopicAnswerSerializeType() {
        return TopicAnswerSerializeType.DAILY_TRAINING;
    }

}
