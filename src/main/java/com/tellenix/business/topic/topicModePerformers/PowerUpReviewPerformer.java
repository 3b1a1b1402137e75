/*
 * Reviews the questions answered wrongly in power-up practice, either for one stage or, with
 * NO_STAGE, across all stages. One blocking request fetches a submission that supplies both the
 * question ids and the answers, and the result is cached on the instance. Answers are always shown
 * and there is no top view. Records use the POWER_UP answer type and the POWER_UP_REVIEW record
 * type, keyed by stage.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.AnswerBean;
import com.tellenix.business.topic.TopicController;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.net.api.ApiClient;
import com.tellenix.page.powerup.PowerUpAnswer;
import com.tellenix.page.powerup.PowerUpSubmission;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PowerUpReviewPerformer extends NoSubmitModePerformer {

    /**
     * Sentinel stage: the request is sent with a null stage, and the serialize id becomes "-1".
     */
    public static final int NO_STAGE = -1;
    private final int stage;
    /**
     * Package-private cache; it stays null if the request yields null, so later calls request
     * again.
     */
    PowerUpSubmission cachedData;
    private final IAppInfoBridge appInfoBridge;

    public PowerUpReviewPerformer(AppCompatActivity context, Bundle bundle, TopicController topicController) {
        super(context, bundle, topicController);
        // Defaults to 0 when the key is absent, so NO_STAGE must be passed explicitly.
        stage = bundle.getInt("stage");
        appInfoBridge = AppComponent.obtain(context).getAppInfoBridge();
    }

    public static void start(Context getContext, int stage) {
        Bundle bundle = new Bundle();
        bundle.putInt("stage", stage);
        startTopicPage(getContext, bundle, PowerUpReviewPerformer.class);
    }


    @Nullable
    @Override
    public String getQuestionIds() {
        return loadData() != null ? loadData().joinQuestionIds() : null;
    }

    /**
     * Blocks the calling thread on first use; an error from the request is rethrown to the caller.
     */
    PowerUpSubmission loadData() {
        if (cachedData == null) {
            // NO_STAGE 时不按阶段查询
            cachedData = ApiClient.getMobileUserApiService().getAllErrors(appInfoBridge.getProductInfo().getProductType(), appInfoBridge.getUserInfo().getUsername(), stage == NO_STAGE ? null : String.valueOf(stage))
                    .toBlocking().value();
        }
        return cachedData;
    }

    @Nullable
    @Override
    public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
        return DoTopicInfoSerializeType.POWER_UP_REVIEW;
    }

    @Override
    public int getShowAnswerType() {
        return TopicPerformer.SHOW_ANSWER_ALWAYS;
    }

    @NonNull
    @Override
    public TopicAnswerSerializeType getTopicAnswerSerializeType() {
        return TopicAnswerSerializeType.POWER_UP;
    }

    @Nullable
    @Override
    public List<AnswerBean> downloadAnswer() {
        // A null submission or an empty questions list gives null; otherwise the answers are built
        // from those same questions.
        return loadData() != null && CollectionUtils.isNotEmpty(loadData().questions) ?
                PowerUpAnswer.toAnswerBeans(loadData().questions) : null;

    }

    @Nullable
    @Override
    public View getTopView(ViewGroup container) {
        return null;
    }

    @Nullable
    @Override
    public String getSerializeId() {
        return String.valueOf(stage);
    }

    @Override
    public String getEmptyMessage() {
        return "暂无错题";
    }
}
