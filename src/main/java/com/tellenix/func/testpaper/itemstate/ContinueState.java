/*
 * Item state labelled "继续" with a primary-coloured button, the blue oval icon and light-grey text.
 * start opens the test for the item through DailyTrainingTestModePerformer, as the participate,
 * submit and not-started states also do.
 */
package com.tellenix.func.testpaper.itemstate;

import android.content.Context;

import com.tellenix.bean.TestPaperItemBean;
import com.tellenix.business.topic.topicModePerformers.DailyTrainingTestModePerformer;
import com.sytatia.escode.R;

/**
 * 继续答题
 */
public class ContinueState implements ItemState {

    @Override
    public String getLabel() {
        return "继续";
    }

    @Override
    public int getButtonColor() {
        return R.color.colorPrimary;
    }


    @Override
    public int getIconRes() {
        return R.drawable.oval_blue;
    }

    @Override
    public void start(Context context, TestPaperItemBean item) {
        DailyTrainingTestModePerformer.start(context, item);
    }

    @Override
    public int getTextColor() {
        return R.color.TextColorLightGray;
    }
}
