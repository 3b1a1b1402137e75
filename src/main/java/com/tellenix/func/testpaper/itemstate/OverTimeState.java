/*
 * Item state with an empty label, button colour 0, the join_state_over icon and light-grey text.
 * Instead of opening anything directly, start shows a dialog saying the answers can no longer be
 * submitted. Only that dialog's positive button opens the review for the item's test id.
 */
package com.tellenix.func.testpaper.itemstate;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tellenix.bean.TestPaperItemBean;
import com.tellenix.business.topic.topicModePerformers.DailyTrainingReviewPerformer;
import com.sytatia.escode.R;

/**
 * 已超时
 */
public class OverTimeState implements ItemState {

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
        return R.drawable.join_state_over;
    }

    @Override
    public void start(final Context context, final TestPaperItemBean item) {
        // The negative button has a null listener, so cancel only closes the dialog and opens
        // nothing.
        new AlertDialog.Builder(context)
                .setMessage("答题超时，无法继续提交")
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DailyTrainingReviewPerformer.startReview(context, item.getTestId());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public int getTextColor() {
        return R.color.colorLightGray;
    }
}
