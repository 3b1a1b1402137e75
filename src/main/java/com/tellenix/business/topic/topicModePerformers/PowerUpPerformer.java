/*
 * Runs one timed power-up stage with submission. Question ids and answers are fetched per stage by
 * separate blocking API calls, and the restart flag picks the request that starts the stage over.
 * On restart, stored records are saved before loading and progress is reset after it. Once loaded,
 * the timer from getTopView resumes unless the stage was already submitted. Submitting posts the
 * answers as JSON and then shows a score dialog for viewing mistakes or retrying.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicController;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.net.api.ApiClient;
import com.tellenix.page.powerup.PowerUpAnswer;
import com.tellenix.page.powerup.PowerUpResponse;
import com.tellenix.page.powerup.PowerUpResult;
import com.tellenix.ui.widget.TopicTimer;
import com.sytatia.escode.R;

import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public final class PowerUpPerformer extends SubmitModePerformer {

    /**
     * Pending submit request; onHostDestroy cancels it, which also dismisses the loading dialog
     * through doOnUnsubscribe.
     */
    private Subscription subscription;

    /**
     * Null until getTopView runs; doSubmit and onFinishLoadData dereference it, so the top view
     * must be created before either.
     */
    private TopicTimer timer;

    /**
     * Read once from the bundle; true selects the restart request and triggers the save and reset
     * steps around loading.
     */
    private final boolean restart;

    /**
     * Only the already-submitted notice is held here, so that onHostDestroy can dismiss it.
     */
    private AlertDialog dialog;
    private String questionIds;
    private final int stage;
    private final IAppInfoBridge appInfoBridge;

    public PowerUpPerformer(AppCompatActivity context, Bundle bundle, TopicController topicController) {
        super(context, bundle, topicController);
        restart = bundle.getBoolean("restart", false);
        stage = bundle.getInt("stage");
        appInfoBridge = AppComponent.obtain(context).getAppInfoBridge();
    }


    public static void start(Context getContext, boolean restart, int stage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("restart", restart);
        bundle.putInt("stage", stage);
        startTopicPage(getContext, bundle, PowerUpPerformer.class);
    }

    @Override
    public String getQuestionIds() {
        questionIds = requestQuestionIds();
        return questionIds;
    }

    /**
     * Both branches block the calling thread until the single value arrives, and an error from the
     * request is rethrown; only the questions field of the response is used.
     */
    private String requestQuestionIds() {
        if (restart) {
            PowerUpResponse powerUpResponse = ApiClient.getMobileUserApiService().resAbilityEnhancement(appInfoBridge.getProductInfo().getProductType(), appInfoBridge.getUserInfo().getUsername(), stage)
                    .toBlocking().value();
            return powerUpResponse.questions;
        } else {
            PowerUpResponse powerUpResponse = ApiClient.getMobileUserApiService().getAbilityEnhancement(appInfoBridge.getProductInfo().getProductType(), appInfoBridge.getUserInfo().getUsername(), stage)
                    .toBlocking().value();
            return powerUpResponse.questions;
        }
    }

    @Nullable
    @Override
    public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
        return DoTopicInfoSerializeType.POWER_UP;
    }

    @NonNull
    @Override
    public TopicAnswerSerializeType getTopicAnswerSerializeType() {
        return TopicAnswerSerializeType.POWER_UP;
    }

    @Nullable
    @Override
    public List<AnswerBean> downloadAnswer() {
        // Answers for the stage are fetched on every call, separately from the question request,
        // and converted to AnswerBean items.
        PowerUpResult powerUpResult = ApiClient.getMobileUserApiService().getAbilityEnhancementAnswer(appInfoBridge.getProductInfo().getProductType(), appInfoBridge.getUserInfo().getUsername(), stage).toBlocking().value();
        return PowerUpAnswer.toAnswerBeans(powerUpResult.answer);
    }

    protected TopicTimer getTimer() {
        return timer;
    }

    @NonNull
    @Override

    public View getTopView(ViewGroup container) {
        timer = (TopicTimer) findViewByLayout(container, R.layout.view_topic_top_timer);
        timer.setVisibility(View.VISIBLE);
        return timer;
    }


    @Override
    protected void doSubmit() {
        // The timer is paused and ticking turned off before the counts and elapsed time are read
        // for the result.
        getTimer().pause();
        getTimer().setTicking(false);
        final LoadingDialog loadingDialog = LoadingDialog.show(getContext(), "提交中");
        DoTopicInfo doTopicInfo = topicPageHost.getDoTopicInfo();
        List<TopicEntity> data = topicPageHost.getAllTopics();
        // Fills the count info from all topics before the request, so onSuccess reads the counts
        // for this submission.
        doTopicInfo.calcTopicCountInfo(data);

        final PowerUpScoreDialog scoreDialog = new PowerUpScoreDialog(getContext());
        scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                topicPageHost.previousTopic();
            }
        });

        scoreDialog.setListener(new PowerUpScoreDialog.ResultActionListener() {
            @Override
            public void onViewMistakes(View view) {
                PowerUpReviewPerformer.start(getContext(), stage);
            }

            @Override
            public void onRetry(View view) {
                // Retry reopens this page with restart set, so the stage is refetched, stored
                // records are saved and the progress is reset.
                PowerUpPerformer.start(getContext(), true, stage);
            }

            @Override
            public void onNext(View view) {

            }
        });

        // Sends the answers as JSON built with the POWER_UP id, plus the topic count; results
        // arrive on the main thread so that the dialogs can be shown.
        subscription = ApiClient.getMobileUserApiService().submitAbilityEnhancementAnswer(appInfoBridge.getProductInfo().getProductType(), appInfoBridge.getUserInfo().getUsername(), stage, new Gson().toJson(AnswerBean.fromTopicEntity(data, TopicAnswerSerializeType.POWER_UP.getId())), data.size())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    // Covers cancellation from onHostDestroy, where no terminal event arrives to
                    // close the loading dialog.
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })

                .map(new Func1<Code, Boolean>() {
                    @Override
                    public Boolean call(Code code) {
                        // Only a response code of exactly 200 counts as passed; any other code
                        // still shows the score, marked as not passed.
                        return code.code == 200;
                    }
                })
                .subscribe(new SingleSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean passed) {
                        scoreDialog.show();
                        // Integer percentage truncated toward zero: 7 correct out of 9 topics
                        // gives 700 / 9 = 77.
                        int rightPercent = doTopicInfo.getCorrectCount() * 100 / doTopicInfo.getTopicCount();
                        if (Boolean.TRUE == passed) {
                            scoreDialog.showResult(doTopicInfo.getScore(), doTopicInfo.getCorrectCount(), rightPercent, doTopicInfo.getElapsedTime(), true);
                        } else {
                            scoreDialog.showResult(doTopicInfo.getScore(), doTopicInfo.getCorrectCount(), rightPercent, doTopicInfo.getElapsedTime(), false);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        // Retry calls doSubmit again, which pauses the timer, recomputes the
                        // counts and builds a new score dialog and request.
                        new AlertDialog.Builder(getContext()).setMessage("提交失败，请重试")
                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        doSubmit();
                                    }
                                }).show();
                    }
                });


    }

    @Override
    public void onFinishLoadData() {
        super.onFinishLoadData();
        DoTopicInfo brushTopicProcess = topicPageHost.getDoTopicInfo();
        // The reset and the flag at index 0 happen before the submitted check, so that check reads
        // the reset state.
        if (restart) {
            brushTopicProcess.reset();
            topicPageHost.setTopicFlag(0, false);
        }
        if (brushTopicProcess.isHasSubmit()) {
            dialog = new AlertDialog.Builder(getContext())
                    .setMessage("已经交卷")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            topicPageHost.previousTopic();
                        }
                    }).show();
        } else {
            // Resumes the timer from the stored elapsed time, and each time change is written back
            // so the progress keeps the latest value.
            getTimer().setRecordingTime(brushTopicProcess.getElapsedTime());
            getTimer().start();
            getTimer().setTimerRunningListener(new TopicTimer.TimerRunningListener() {
                @Override
                public void onTimeChanged(long recordingTime) {
                    brushTopicProcess.setElapsedTime(recordingTime);
                }
            });
        }
    }

    @Override
    public void onStartLoadData() {
        super.onStartLoadData();
        // Before the new data loads, the answer record and both the POWER_UP and POWER_UP_REVIEW
        // do-topic records for this stage are passed to the host's save calls.
        if (restart) {
            topicPageHost.saveAnswer(getTopicAnswerSerializeType(), getSerializeId());
            topicPageHost.saveDoTopicInfo(getDoTopicInfoSerializeType(), getSerializeId());
            topicPageHost.saveDoTopicInfo(DoTopicInfoSerializeType.POWER_UP_REVIEW, getSerializeId());
        }
    }

    @Override
    public void onHostDestroy() {
        super.onHostDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Nullable
    @Override
    public String getSerializeId() {
        // The stage number as text keys the stored answers and records, so each stage has its own;
        // PowerUpReviewPerformer uses the same key.
        return String.valueOf(stage);
    }
}
