/*
 * Item state with an empty label, button colour 0, the join_state_join icon and light-grey text.
 * start opens the review for the item's test id through DailyTrainingReviewPerformer instead of
 * starting the test.
 */
package com.tellenix.func.testpaper.itemstate;

import android.content.Context;

import com.tellenix.bean.TestPaperItemBean;
import com.tellenix.business.topic.topicModePerformers.DailyTrainingReviewPerformer;
import com.sytatia.escode.R;

/**
 * 已参加
 */
public class JoinState implements ItemState {

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public int getButtonColor() {
        return 0;
    }


    @Override
    public int getIconRes() {
        return R.drawable.join_state_join;
    }

    @Override
    public void start(Context context, TestPaperItemBean item) {
        DailyTrainingReviewPerformer.startReview(context, item.getTestId());
    }

    @Override
    public int getTextColor() {
        return R.color.TextColorLightGray;
    }
}
