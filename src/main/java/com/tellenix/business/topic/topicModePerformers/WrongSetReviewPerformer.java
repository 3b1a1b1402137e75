/*
 * Review mode for the current user's wrong-answer set. It needs no id: start launches the topic
 * page with an empty Bundle, and the constructor keeps only the app-info bridge. The set is
 * fetched from the server, the parsed result is cached, and its question ids and answers are
 * served to the page. It has no serialize id, uses show type 2 and has its own empty message.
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
 * 题目模式执行者：错题集
 */

public class WrongSetReviewPerformer extends NoSubmitModePerformer {
    private static final String TAG = "DAILY_TRAINING_REVIEW_WRONG_SET";
    private final IAppInfoBridge appInfoBridge;
    /**
     * Set only after a successful parse, so an empty response, a failed response or an exception
     * leads to a new request on the next call.
     */
    private volatile TopicTest cachedWrongSetTest;

    public WrongSetReviewPerformer(AppCompatActivity fragmentActivity, Bundle arg, TopicController topicController) {
        super(fragmentActivity, arg, topicController);
        appInfoBridge = AppComponent.obtain(fragmentActivity).getAppInfoBridge();
    }

    /**
     * Returns null on an empty or unsuccessful response. An exception is logged, and the cached
     * value, still null, is returned.
     */
    private TopicTest fetchWrongSetTest() {
        if (cachedWrongSetTest != null) {
            return cachedWrongSetTest;
        }

        try {
            // The URL is built from the product type and username only; no test id is involved.
            String url = ApiUrls.getWrongSetUrl(appInfoBridge.getProductInfo().getProductType(),
                    appInfoBridge.getUserInfo().getUsername(), 15);
            String json = NetUtil.getInstance(getContext()).requestString(NetUtil.CacheType.NetFirst, url);
            if (TextUtils.isEmpty(json) || !Code.isSuccess(json)) {
                return null;
            }
            cachedWrongSetTest = TopicTest.objectFromData(json);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return cachedWrongSetTest;
    }

    public static void start(Context context) {
        startTopicPage(context, new Bundle(), WrongSetReviewPerformer.class);
    }

    @Nullable
    @Override
    public List<AnswerBean> downloadAnswer() {
        // The second fetch is served from the cache filled by the first.
        return fetchWrongSetTest() != null ? fetchWrongSetTest().getAnswers() : null;
    }

    @Override
    public boolean enableReStart() {
        // Repeats the base class value of false.
        return false;
    }

    @NonNull
    @Override
    public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
        return DoTopicInfoSerializeType.DAILY_TRAINING_REVIEW;
    }

    @Override
    public String getEmptyMessage() {
        // Replaces the base message, which offers a retry, with one saying there are no wrong
        // topics.
        return "暂无错题";
    }

    @Override
    public String getQuestionIds() {
        // Question ids come from the same cached record as the answers, so both reflect one server
        // response.
        return fetchWrongSetTest() != null ? fetchWrongSetTest().getQuestions() : null;
    }

    @Override
    public String getSerializeId() {
        // Returns null, unlike the daily review, which uses its test id here.
        return null;
    }

    @Override
    public int getShowAnswerType() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getContext().getResources().getString(R.string.dt_test_wrongset);
    }

    @NonNull
    @Override
    public TopicAnswerSerializeType getTopicAnswerSerializeType() {
        return TopicAnswerSerializeType.DAILY_TRAINING;
    }

}
