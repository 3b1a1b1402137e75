/*
 * Shared behavior for practice modes that have no submit step. The bottom bar is always four
 * views: previous, topic card, collection and next. Option clicks report handling type 1, and no
 * top view is shown. A click on an option of the last topic opens a dialog whose OK calls
 * topicPageHost.reset().
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.business.topic.TopicController;

import java.util.Arrays;
import java.util.List;

/**
 * 无提交型的题目做题模式
 */
public abstract class NoSubmitModePerformer extends AbstractTopicModePerformer {

    public NoSubmitModePerformer(AppCompatActivity activity, Bundle arguments, TopicController controller) {
        super(activity, arguments, controller);
    }

    @NonNull
    @Override
    public List<TopicPerformer.FunctionViewHolder> getBottomFunctionViews(ViewGroup container) {
        return Arrays.asList(createLeftFunctionView(container),
                createTopicCardFunctionView(container),
                createCollectionFunctionView(container),
                createRightFunctionView(container));
    }

    @Override
    public int getHandleOptionClickType(int trigType) {
        // The parent is still called, but its result is dropped; type 1 is returned for every
        // trigger type, where SubmitModePerformer returns 0.
        super.getHandleOptionClickType(trigType);
        return 1;
    }

    @Nullable
    @Override
    public View getTopView(ViewGroup container) {
        return null;
    }

    /**
     * Final, so subclasses cannot replace the last-topic dialog; cancel just closes it.
     */
    @Override
    protected final void onLastTopicOptionClick() {
        //最后一个题目
        new AlertDialog.Builder(getContext())
                .setMessage("已完成，是否查看做题情况?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        topicPageHost.reset();
                    }
                }).show();
    }
}
