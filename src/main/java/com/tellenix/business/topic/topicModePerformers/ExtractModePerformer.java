/*
 * Runs an extract-mode test page with a count-up timer. Question ids come from a blocking API
 * call, and no answers are downloaded. The timer handling in `onFinishLoadData` matches the exam
 * mode: it shows the last score if submitted, otherwise it resumes the timer and saves every tick.
 * `doSubmit` starts an `ExtractSubmitTask`, which sets the end time in the background and posts
 * the answers as a form. It then saves the answers locally with a success flag. On the UI side, it
 * marks the session submitted on success, shows a toast and shows a score dialog. `onHostDestroy`
 * cancels a pending task.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.business.topic.TopicController;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.db.dao.TopicAnswerDao;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.global.AppApplication;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.LoadingAsyncTask2;
import com.tellenix.ui.dialog.ScoreDialog;
import com.tellenix.ui.widget.TopicTimer;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.util.List;

import okhttp3.FormBody;

public final class ExtractModePerformer extends SubmitModePerformer {

  private static final String TAG = "ExtractModePerformer";
  private final String testId;
  private final String classId;
  private final String chapterId;
  /**
   * Kept so that onHostDestroy can cancel a submission that is still running.
   */
  private ExtractSubmitTask submitTask;
  private TopicTimer timer;

  private final IAppInfoBridge appInfoBridge;

  public ExtractModePerformer(AppCompatActivity activity, Bundle arguments,
                              TopicController topicPageHost) {
    super(activity, arguments, topicPageHost);
    testId = arguments.getString("test_id");
    classId = arguments.getString("class_id");
    chapterId = arguments.getString("chapter_id");
    appInfoBridge = AppComponent.obtain(activity).getAppInfoBridge();
  }

  public static void start(Context context, String testId, String classId, String chapterId) {
    Bundle bundle = new Bundle();
    bundle.putString("test_id", testId);
    bundle.putString("class_id", classId);
    bundle.putString("chapter_id", chapterId);
    startTopicPage(context, bundle, ExtractModePerformer.class);
  }

  @Override
  protected void doSubmit() {
    // Each submit builds a new task. The timer is paused right after the task starts, so the score
    // dialog later reads the paused time.
    submitTask = new ExtractSubmitTask(
        mActivity, "");
    submitTask.startWork();
    getTimer().pause();
  }

  /**
   * 设置计时器是否可见
   */
  protected void setTimerVisible(boolean isVisible) {
    if (getTimer() != null) {
      getTimer().setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public boolean canTopicCardJudge() {
    // Returns false for this mode.
    return false;
  }

  protected TopicTimer getTimer() {
    return timer;
  }


  @Nullable
  @Override
  public List<AnswerBean> downloadAnswer() {
    // Extract mode never downloads stored answers.
    return null;
  }

  @Override
  public boolean enableReStart() {
    return false;
  }

  @Nullable
  @Override
  public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
    return DoTopicInfoSerializeType.EXTRACT;
  }

  @Override
  public String getQuestionIds() {
    // toBlocking().value() waits for the API response on the calling thread. The question ids come
    // straight from that response.
    ExtractModeChapterInfoBean chapterInfoBean = ApiClient.getMainApiService().updateExtractModeChapter(
        appInfoBridge.getProductInfo().getProductType(),
        appInfoBridge.getUserInfo().getUsername(),
        chapterId,
        classId).toBlocking().value();
    return chapterInfoBean.getQuestions();
  }


  @Override
  public String getSerializeId() {
    // Uses chapterId as the key and falls back to classId when chapterId is null.
    return org.apache.commons.lang3.ObjectUtils.defaultIfNull(chapterId, classId);
  }

  @NonNull
  @Override
  public View getTopView(ViewGroup parent) {
    timer = (TopicTimer) findViewByLayout(parent,
        R.layout.view_topic_top_timer);
    return timer;
  }

  @NonNull
  @Override
  public TopicAnswerSerializeType getTopicAnswerSerializeType() {
    return TopicAnswerSerializeType.EXTRACT;
  }

  @Override
  public void onFinishLoadData() {
    super.onFinishLoadData();

    final DoTopicInfo doTopicInfo = topicPageHost.getDoTopicInfo();

    // 考试已经提交
    setTimerVisible(!isSubmitted());
    if (isSubmitted()) {
      new AlertDialog.Builder(mActivity)
          .setMessage("你已经完成了测试,上次得分" + doTopicInfo.getScore())
          .setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              topicPageHost.nextTopic();
            }
          }).setNegativeButton("", null).show();
    } else {
      // 初始化计时器
      getTimer().setRecordingTime(doTopicInfo.getElapsedTime());
      getTimer().start();
      getTimer().setTimerRunningListener(new TopicTimer.TimerRunningListener() {
        @Override
        public void onTimeChanged(long elapsedTime) {
          doTopicInfo.setElapsedTime(elapsedTime);
        }
      });
    }
  }

  @Override
  public void onHostDestroy() {
    super.onHostDestroy();
    // The null check covers the case where no submit was ever started.
    if (submitTask != null) {
      submitTask.cancel();
    }
  }

  @Override
  public void onRedoTestCalled() {
    super.onRedoTestCalled();
    getTimer().reset();
    setTimerVisible(true);
  }

  public class ExtractSubmitTask extends LoadingAsyncTask2 {
    /**
     * Defaults to dt_nocode; runInBackground replaces it with the code returned by the submit
     * call.
     */
    private
    @StringRes
    int resultMessageId = R.string.dt_nocode;

    /**
     * @param context context
     * @param msg     提示语
     */
    public ExtractSubmitTask(Context context, CharSequence msg) {
      super(context, msg);
    }

    /**
     * 提交答案
     */
    @StringRes
    int submitWithInfo(Context context, String testId, List<TopicEntity> result,
                       DoTopicInfo topicInfo) {

      // 不限制提交秒数
      return submitAnswers(context, testId, result,
          TopicAnswerSerializeType.EXTRACT,
          topicInfo.getBeginTime(),
          topicInfo.getEndTime(),
          5000);
    }

    /**
     * 提交答案
     */
    @StringRes
    int submitAnswers(Context context, String testId, List<TopicEntity> result,
                      TopicAnswerSerializeType answerType,
                      long startMills,
                      long endMills,
                      long limit) {
      int code = R.string.dt_nocode;
      boolean isSuccess = false;
      try {
        String url = ApiUrls.getSubmitTestUrl(AppApplication.getCurrentProduct().getProductType(), testId);

        // For example, with limit 5000, start 0 and end 90,000, this is min(300,000,000, 90,000) =
        // 90,000 ms, which is sent as "90" seconds.
        long limitDurationMillis = Math.min(limit * 60 * 1000, endMills - startMills);
        FormBody.Builder builder =
            new FormBody.Builder()
                .add("testId", testId)
                .add("username", AppApplication.getUserInfoManager().getUsername2())
                .add("productType", AppApplication.getCurrentProduct().getProductType())
                .add("beginTime", "" + startMills)
                .add("endTime", "" + endMills)
                .add("duration", "" + (limitDurationMillis / 1000))
                .add("answers", TopicDataHelper.toAnswerJson(result, answerType));

        String s = NetUtil.getInstance(context).post(url, builder.build());
        isSuccess = Code.isSuccess(s);
        // An empty response keeps the no-code message. Otherwise the response is converted into a
        // string resource id that also decides success.
        if (TextUtils.isEmpty(s)) {
          code = R.string.dt_nocode;
        } else {
          code = Code.convertCode4DailryTraning(s);
        }

        if (code == R.string.dt_code1_success) {
          isSuccess = true;
        } else {
          isSuccess = false;
        }
        LogUtil.info("submitDailyTrain", "result:" + s);
      } catch (Exception e) {
        LogUtil.error(TAG, e);
      } finally {
        // The answers are saved locally whether the post succeeded or threw; isSuccess records
        // which case occurred.
        TopicAnswerDao.saveAnswers(context, result, answerType, isSuccess);
      }
      return code;
    }

    @Override
    protected Object runInBackground(Object[] params) {
      SystemClock.sleep(500);
      DoTopicInfo doTopicInfo = topicPageHost.getDoTopicInfo();
      // The end time is stamped on the background thread just before submitting, so it reflects
      // when the submission was sent.
      doTopicInfo.setEndTime(System.currentTimeMillis());

      List<TopicEntity> result = topicPageHost.getAllTopics();
      resultMessageId = submitWithInfo(mActivity, testId, result, doTopicInfo);
      return resultMessageId;
    }

    @Override
    protected void onTaskResult(Object result) {
      final DoTopicInfo topicInfo = topicPageHost.getDoTopicInfo();

      // Only a success code marks the session submitted. Any other code leaves it open so it can
      // be submitted again.
      if (resultMessageId == R.string.dt_code1_success) {
        topicInfo.setHasSubmit(true);
      }

      ToastUtil2.show(mActivity.getString(resultMessageId), Toast.LENGTH_SHORT);

      // The score dialog is shown whatever the result code was, using the timer text that was
      // paused in doSubmit.
      ScoreDialog scoreDialog = ScoreDialog.newInstance(getTimer().getText().toString());
      mActivity.getSupportFragmentManager().beginTransaction()
          .add(scoreDialog, "").commitAllowingStateLoss();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }
  }
}
