/*
 * Item state labelled "提交" with a primary-coloured button, the blue oval icon and black text.
 * start reopens the test for the item through DailyTrainingTestModePerformer, the same action as
 * the participate state.
 */
package com.tellenix.func.testpaper.itemstate;

import android.content.Context;

import com.tellenix.bean.TestPaperItemBean;
import com.tellenix.business.topic.topicModePerformers.DailyTrainingTestModePerformer;
import com.sytatia.escode.R;

/**
 * 提交
 */
public class SubmitState implements ItemState {

    @Override
    public String getLabel() {
        return "提交";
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
        return R.color.textColorBlack;
    }
}
