/*
 * Shows one past extract-mode test as a read-only review. The test id from the launch bundle
 * selects a record fetched once from the network, and both the question ids and the answers are
 * read from it. Answers are always shown, restarting is disabled, and records use the EXTRACT
 * types, keyed by chapter id or by class id when the chapter id is null.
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

import java.util.List;

/**
 * 【抽题模式】测试记录
 *
 */
public final class ExtractReviewPerformer extends NoSubmitModePerformer {


    private static final String TAG = "ExtractModeReviewModePerformer";

    private final String testId;
    private final String classId;
    private final String chapterId;

    /**
     * Cache of the fetched test; it stays null after a failed or empty fetch, so the next lookup
     * requests it again.
     */
    private volatile TopicTest topicTest;
    private final IAppInfoBridge appInfoBridge;

    public ExtractReviewPerformer(AppCompatActivity context, Bundle bundle, TopicController topicController) {
        super(context, bundle, topicController);
        testId = bundle.getString("test_id");
        classId = bundle.getString("class_id");
        chapterId = bundle.getString("chapter_id");
        appInfoBridge = AppComponent.obtain(context).getAppInfoBridge();
    }

    /**
     * Blocks on a network-first fetch; a null, empty or non-success response returns null, and an
     * exception is logged and returns whatever is cached.
     */
    private TopicTest loadTopicTest() {
        if (this.topicTest != null) {
            return topicTest;
        }
        try {
            String url = ApiUrls.topicTestUrl(appInfoBridge.getProductInfo().getProductType(), testId, appInfoBridge.getUserInfo().getUsername()
                    , TopicAnswerSerializeType.EXTRACT.getId());
            String content = NetUtil.with(getContext()).fetch(NetUtil.CacheType.NetFirst, url);

            if (TextUtils.isEmpty(content) || !Code.isSuccess(content)) {
                return null;
            }
            this.topicTest = TopicTest.objectFromData(content);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return topicTest;
    }

    /**
     * Packs the three ids under the bundle keys the constructor reads back, then opens the topic
     * page with this performer class.
     */
    public static void start(Context getContext, String testId, String classId, String chapterId) {
        Bundle bundle = new Bundle();
        bundle.putString("test_id", testId);
        bundle.putString("class_id", classId);
        bundle.putString("chapter_id", chapterId);
        startTopicPage(getContext, bundle, ExtractReviewPerformer.class);
    }


    @Override
    public boolean enableReStart() {
        return false;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return "测试记录";
    }

    @Override
    public String getQuestionIds() {
        // The second call reuses the cached record when the first one succeeded.
        return loadTopicTest() != null ? loadTopicTest().getQuestions() : null;
    }

    @Override
    @Nullable
    public String getSerializeId() {
        // Chapter id wins and class id is the fallback; the result is null when both are null.
        return org.apache.commons.lang3.ObjectUtils.defaultIfNull(chapterId, classId);
    }

    @Override
    public int getShowAnswerType() {
        return TopicPerformer.SHOW_ANSWER_ALWAYS;
    }

    @Nullable
    @Override
    public List<AnswerBean> downloadAnswer() {
        // Answers come from the same record as the question ids, so no separate answer request is
        // made.
        return loadTopicTest() != null ? loadTopicTest().getAnswers() : null;
    }

    @NonNull
    @Override
    public TopicAnswerSerializeType getTopicAnswerSerializeType() {
        return TopicAnswerSerializeType.EXTRACT;
    }

    @Nullable
    @Override
    public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
        return DoTopicInfoSerializeType.EXTRACT_REVIEW;
    }

}
