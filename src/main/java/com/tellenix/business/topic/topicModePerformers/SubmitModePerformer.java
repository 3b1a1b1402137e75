/*
 * Shared behavior for exam-style modes that end with a submit. The bottom bar puts a submit view
 * between collection and next, and tapping it or confirming on the last topic goes through
 * confirmSubmit. confirmSubmit recounts answers first, then submits straight away when none are
 * blank and asks first otherwise; subclasses do the real work in doSubmit. The submitted flag
 * lives in the host's DoTopicInfo: after loading, a submitted test opens in wrong mode with submit
 * hidden, and redo clears the flag and shows submit again. The topic card may judge answers only
 * after submission.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicController;
import com.tellenix.ui.dialog.ScoreDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交型的题目做题模式
 */
public abstract class SubmitModePerformer extends AbstractTopicModePerformer {
    /**
     * Null until getBottomFunctionViews runs; each call there replaces it.
     */
    private FunctionViewHolder submitFunctionView;

    public SubmitModePerformer(AppCompatActivity activity, Bundle arguments, TopicController controller) {
        super(activity, arguments, controller);
    }

    protected void showScore(String title) {
        ScoreDialog scoreDialog = ScoreDialog.newInstance(title);
        scoreDialog.show(mActivity.getSupportFragmentManager(), "score");
    }

    /**
     * "Enabled" here means visible; calls before the bottom bar exists are ignored.
     */
    protected void setSubmitEnabled(boolean enabled) {
        if (submitFunctionView != null) {
            submitFunctionView.setVisible(enabled);
        }
    }

    protected boolean isSubmitted() {
        return topicPageHost.getDoTopicInfo().isHasSubmit();
    }

    protected void confirmSubmit() {
        // 提交确认
        DoTopicInfo doTopicInfo = topicPageHost.getDoTopicInfo();
        // Counts must be recalculated from all topics before reading the blank count; with 3 of 20
        // blank the confirm dialog appears.
        doTopicInfo.calcTopicCountInfo(topicPageHost.getAllTopics());
        int notAnswerCount = doTopicInfo.getNotAnswerCount();
        if (notAnswerCount == 0) {
            doSubmit();
        } else {
            new AlertDialog.Builder(mActivity)
                    .setMessage("还有题目未作答,确定交卷?")
                    .setNegativeButton("查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "查看" skips submitting and calls reset on the host so the user can go
                            // back to the topics.
                            topicPageHost.reset();
                        }
                    })
                    .setPositiveButton("交卷", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doSubmit();
                        }
                    }).show();
        }
    }

    /**
     * Runs once the user has confirmed or nothing is blank.
     */
    protected abstract void doSubmit();

    @Override
    public boolean canTopicCardJudge() {
        return isSubmitted();
    }

    @NonNull
    @Override
    public List<TopicPerformer.FunctionViewHolder> getBottomFunctionViews(ViewGroup container) {
        submitFunctionView = createSubmitFunctionView(container);
        submitFunctionView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSubmit();
            }
        });

        List<FunctionViewHolder> rs = new ArrayList<>();
        rs.add(createLeftFunctionView(container));//上一题
        rs.add(createTopicCardFunctionView(container));//答题卡
        rs.add(createCollectionFunctionView(container));//收藏
        rs.add(submitFunctionView);//交卷
        rs.add(createRightFunctionView(container));//下一题

        return rs;
    }

    @Override
    public int getHandleOptionClickType(int trigType) {
        super.getHandleOptionClickType(trigType);
        // Parent result dropped; type 0 is returned for every trigger type, unlike 1 in
        // NoSubmitModePerformer.
        return 0;
    }

    @CallSuper
    @Override
    public void onFinishLoadData() {
        super.onFinishLoadData();
        // Runs after the parent so the host's DoTopicInfo is loaded before the flag is read.
        topicPageHost.setWrongMode(isSubmitted());
        setSubmitEnabled(!isSubmitted());
    }

    @Override
    protected void onLastTopicOptionClick() {
        //最后一个题目
        new AlertDialog.Builder(getContext())
                .setMessage("已完成，是否交卷?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmSubmit();
                    }
                }).show();
    }

    @Override
    public void onRedoTestCalled() {
        super.onRedoTestCalled();
        // Clearing the flag before showing submit lets isSubmitted and the visible button agree
        // for the new attempt.
        setSubmitted(false);
        setSubmitEnabled(true);
    }

    protected void setSubmitted(boolean isSubmit) {
        topicPageHost.getDoTopicInfo().setHasSubmit(isSubmit);
    }
}
