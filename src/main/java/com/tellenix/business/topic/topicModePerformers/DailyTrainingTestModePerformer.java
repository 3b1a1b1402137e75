/*
 * Runs a timed daily-training test page whose session is driven by the host controller. `start`
 * packs the test id and the duration, converted from minutes to milliseconds, into a Bundle, and
 * the constructor reads them back. `downloadAnswer` and `getQuestionIds` both go through
 * `loadTopicTest`, which fetches the test once and caches it. After data loads, `onFinishLoadData`
 * shows an already-submitted dialog, a time-up dialog, or starts the countdown. `getTopView` must
 * have created the timer before `onFinishLoadData` or `doSubmit` run. `onHostDestroy` unsubscribes
 * the pending submit, stops the timer and dismisses open dialogs.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.TestPaperItemBean;
import com.tellenix.bean.topic.TopicTest;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicController;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.net.NetRequestManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.dialog.DailyTrainScoreDialogFragment;
import com.tellenix.ui.view.Anticlockwise;
import com.tellenix.util.DateUtils2;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.ui.widget.ConfirmDialog;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class DailyTrainingTestModePerformer extends SubmitModePerformer {

  private static final String TAG = "DailyTrainingTestModePerformer";

  /**
   * 考试时间
   */
  private final long duration;

  /**
   * 考试id
   */
  private final String testId;

  /**
   * app相关信息
   */
  private final IAppInfoBridge appInfoBridge;

  /**
   * 提交请求
   */
  private Subscription subscription;

  /**
   * Assigned only in getTopView, so it stays null until the host asks for the top view.
   */
  private Anticlockwise timer;

  /**
   * Kept so that showTimeUpDialog can dismiss an earlier instance before building a new one, and
   * so that onHostDestroy can close it.
   */
  private AlertDialog timeoutDialog;

  private AlertDialog submitDialog;

  /**
   * 缓存试题
   */
  private volatile TopicTest topicTest;

  public DailyTrainingTestModePerformer(AppCompatActivity activity, Bundle arguments,
                                        TopicController topicPageHost) {
    super(activity, arguments, topicPageHost);
    testId = arguments.getString("test_id");
    duration = arguments.getLong("duration");
    appInfoBridge = AppComponent.obtain(activity).getAppInfoBridge();
  }

  /**
   * For example, a bean duration of 30 minutes is stored as 1,800,000 ms under "duration".
   */
  public static void start(Context context, TestPaperItemBean bean) {
    Bundle arguments = new Bundle();
    arguments.putString("test_id", bean.getTestId());
    final long duration = TimeUnit.MINUTES.toMillis(bean.getDuration());
    arguments.putLong("duration", duration);
    startTopicPage(context, arguments, DailyTrainingTestModePerformer.class);
  }

  /**
   * NetUtil.get returns the response string directly, so this blocks the calling thread until the
   * request finishes, unless the cached field is already set.
   */
  private TopicTest loadTopicTest() {
    if (topicTest != null) {
      return topicTest;
    }
    try {
      String url = ApiUrls.getTopicTestUrl(appInfoBridge.getProductInfo().getProductType(),
          testId,
          appInfoBridge.getUserInfo().getUsername(),
          TopicAnswerSerializeType.DAILY_TRAINING.getId());

      String response = NetUtil.getInstance(getContext())
          .get(NetUtil.CacheType.NetFirst, url);

      // An empty or non-success response returns null without caching, so the next caller retries
      // the request.
      if (TextUtils.isEmpty(response) || !Code.isSuccess(response)) {
        return null;
      }
      topicTest = TopicTest.objectFromData(response);
    } catch (Exception e) {
      // An exception is only logged; the method then returns whatever is cached, which is null if
      // no earlier fetch succeeded.
      LogUtil.error(TAG, e);
    }
    return topicTest;
  }

  private void startCountdown() {
    // The remaining time comes from DoTopicInfo rather than from duration, so a resumed session
    // continues from where it stopped.
    timer.setLeftMilliSeconds(topicPageHost.getDoTopicInfo().obtainRemainTime());
    timer.start();
    timer.setOnTimeAntiRunningListener(new Anticlockwise.OnTimeAntiRunningListener() {
      @Override
      public void onTimeOut() {
        Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
        showTimeUpDialog();
      }

      @Override
      public void onTimeRunning(long leftMillis) {
        // This is an exact equality check, so the three-minute notice appears only if a tick
        // reports exactly 180,000 ms left.
        if (leftMillis == TimeUnit.MINUTES.toMillis(3)) {
          ToastUtil2.show("距离考试结束，还有" + 3 + "", Toast.LENGTH_SHORT);
        }
      }
    });
  }

  /**
   * 时间到，结束考试
   */
  private void showTimeUpDialog() {
    // The cancel branch of the exit confirmation calls this method again, so any dialog still
    // showing is closed first to avoid stacking two.
    if (timeoutDialog != null && timeoutDialog.isShowing()) {
      timeoutDialog.dismiss();
    }
    // Not cancelable: the user must either submit or confirm the exit. Declining that confirmation
    // reopens this dialog.
    timeoutDialog = new AlertDialog.Builder(mActivity)
        .setCancelable(false)
        .setMessage("时间到，考试结束。")
        .setPositiveButton("", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            doSubmit();
          }
        })
        .setNegativeButton("", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            new AlertDialog.Builder(getContext())
                .setMessage("确定退出吗？")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    topicPageHost.previousTopic();
                  }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    showTimeUpDialog();
                  }
                })
                .show();
          }
        }).show();
  }

  @Override
  protected void doSubmit() {
    // The timer is stopped first so that it cannot fire onTimeOut and open the time-up dialog
    // while the submit is running.
    timer.stop();
    final LoadingDialog loadingDialog = LoadingDialog.show(mActivity, "");
    final DoTopicInfo doTopicInfo = topicPageHost.getDoTopicInfo();
    doTopicInfo.setEndTime(System.currentTimeMillis());


    // The submitted duration is capped at the limit. For example, with duration 1,800,000 and
    // elapsed 2,000,000, submitMillis is 1,800,000, which is sent as "1800" seconds.
    long elapsedMillis = doTopicInfo.getEndTime() - doTopicInfo.getBeginTime();
    final long submitMillis = Math.min(duration, elapsedMillis);

    subscription = NetRequestManager.submitDailyTrain(testId,
        String.valueOf(doTopicInfo.getBeginTime()),
        String.valueOf(doTopicInfo.getEndTime()),
        String.valueOf(submitMillis / 1000),
        topicPageHost.getAllTopics())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnTerminate(new Action0() {
          @Override
          public void call() {
            loadingDialog.dismiss();
          }
        }).subscribe(new CancelableSubscriber<SubmitDailyTrainResponse>() {
          @Override
          public void onCompleted() {

          }

          @SuppressLint("LongLogTag")
          @Override
          public void onNext(SubmitDailyTrainResponse response) {
            onResponse(response);
          }

          public void onResponse(SubmitDailyTrainResponse response) {
            // Marking the session submitted makes the next onFinishLoadData take the
            // already-submitted branch.
            doTopicInfo.setHasSubmit(true);

            DailyTrainScoreDialogFragment dialogFragment =
                DailyTrainScoreDialogFragment.newInstance(response,
                    DailyTrainingTestModePerformer.this.topicPageHost.getDoTopicInfo(),
                    new ArrayList<>(topicPageHost.getAllTopics()),
                    DateUtils2.formatDuration(submitMillis));
            // commitAllowingStateLoss lets the score dialog be added even if the activity has
            // already saved its state.
            mActivity.getSupportFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "")
                .commitAllowingStateLoss();
            ToastUtil2.showMessage("", true);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            ConfirmDialog.show(mActivity, "", "", "",
                "", new Runnable() {
                  @Override
                  public void run() {
                    // A retry calls doSubmit again, which stamps a fresh end time and recomputes
                    // submitMillis.
                    doSubmit();
                  }
                });
          }
        });
  }

  @Override
  @Nullable
  public List<AnswerBean> downloadAnswer() {
    // Each call may start the blocking fetch. After a success, both calls return the cached
    // instance.
    return loadTopicTest() != null ? loadTopicTest().getAnswers() : null;
  }

  @Override
  public boolean enableReStart() {
    return false;
  }

  @NonNull
  @Override
  public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
    return DoTopicInfoSerializeType.DAILY_TRAINING;
  }

  @Override
  public String getQuestionIds() {
    return loadTopicTest() != null ? loadTopicTest().getQuestions() : null;
  }

  @Override
  public String getSerializeId() {
    return testId;
  }

  @NonNull
  @Override
  public View getTopView(ViewGroup parent) {
    // This is the only place the countdown view is created and assigned to timer.
    timer = (Anticlockwise) findViewByLayout(parent,
        R.layout.view_topic_top_antitimer);
    return timer;
  }

  @NonNull
  @Override
  public TopicAnswerSerializeType getTopicAnswerSerializeType() {
    return TopicAnswerSerializeType.DAILY_TRAINING;
  }

  @Override
  public void onFinishLoadData() {
    super.onFinishLoadData();
    // The limit is written to DoTopicInfo before the timeout check below reads that object.
    topicPageHost.getDoTopicInfo().setLimitDuration(duration);

    DoTopicInfo doTopicInfo = topicPageHost.getDoTopicInfo();
    // A session that was already submitted only offers to leave. The early return skips all timer
    // setup.
    if (doTopicInfo.isHasSubmit()) {
      submitDialog = new AlertDialog.Builder(mActivity)
          .setTitle("")
          .setPositiveButton(android.R.string.ok,
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  topicPageHost.previousTopic();
                }
              })
          .show();
      return;
    }

    // 初始化计时器
    if (doTopicInfo.calcIsTimeOut()) {
      timer.setText("");
      showTimeUpDialog();
    } else {
      startCountdown();
    }
  }

  @Override
  public void onHostDestroy() {

    super.onHostDestroy();
    if (subscription != null) {
      subscription.unsubscribe();
    }

    if (timer != null) {
      timer.stop();
    }

    if (timeoutDialog != null && timeoutDialog.isShowing()) {
      timeoutDialog.dismiss();
    }

    if (submitDialog != null) {
      submitDialog.dismiss();
    }
  }
}
