/*
 * Runs a chapter exam with a count-up timer. `start` packs the chapter id and names into a Bundle.
 * The constructor builds a ChapterTopicHelperImpl, which supplies the answers and the chapter
 * info. `onFinishLoadData` either shows the previous score or restores the elapsed time into the
 * timer, and each timer tick writes the elapsed time back into DoTopicInfo. A read-mode toggle
 * pauses and hides the timer and hides the submit button. `doSubmit` stops the clock, marks the
 * exam submitted and shows the score using the timer's text.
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
import android.widget.CompoundButton;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicController;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.ui.widget.TopicTimer;
import com.sytatia.escode.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ExamModePerformer extends SubmitModePerformer {

  private static final String TAG = "ExamModePerformer";
  private TopicTimer timer;

  /**
   * Created in the constructor for the EXAM answer type and the given chapter. Answer download and
   * chapter info queries are delegated to it.
   */
  private final ChapterTopicHelperImpl answerProvider;
  private final int chapterId;

  private final String chapterName;
  private final String courseName;


  public ExamModePerformer(AppCompatActivity activity, Bundle arguments,
                           TopicController topicPageHost) {
    super(activity, arguments, topicPageHost);
    chapterId = arguments.getInt("chapter_id");
    chapterName = arguments.getString("chapter_name");
    courseName = arguments.getString("course_name");

    answerProvider = new ChapterTopicHelperImpl(getContext(),
        TopicAnswerSerializeType.EXAM, chapterId);
  }

  public static void start(Context context, int chapterId, String chapterName, String courseName) {
    Bundle bundle = new Bundle();
    bundle.putInt("chapter_id", chapterId);
    bundle.putString("chapter_name", chapterName);
    bundle.putString("course_name", courseName);
    startTopicPage(context, bundle, ExamModePerformer.class);
  }

  @Override
  protected void doSubmit() {
    // The score is shown using the timer's current text, so it is read before pause. The exam is
    // marked submitted at the same point.
    getTimer().setTicking(false);
    setSubmitted(true);
    showScore(getTimer().getText().toString());
    getTimer().pause();
  }

  /**
   * 设置计时器是否可见
   */
  protected void setTimerVisible(boolean isVisible) {
    // The null check covers calls made before getTopView has created the timer.
    if (getTimer() != null) {
      getTimer().setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
  }

  protected TopicTimer getTimer() {
    return timer;
  }


  @Nullable
  @Override
  public List<AnswerBean> downloadAnswer() {
    return answerProvider.downloadAnswer();
  }

  @Override
  public boolean enableReStart() {
    return true;
  }

  @NonNull
  @Override
  public List<TopicPerformer.FunctionViewHolder> getBottomFunctionViews(ViewGroup parent) {
    final TopicPerformer.FunctionViewHolder submitView = createSubmitFunctionView(parent);
    submitView.getView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmSubmit();
      }
    });

    // 背题模式隐藏计时器和提交按钮
    final CompoundButton.OnCheckedChangeListener readModeCheckListener =
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When read mode is checked, the timer is paused and hidden and the submit button is
            // hidden. Unchecking resumes the timer and shows both again.
            if (isChecked) {// 背题模式不计时
              timer.pause();
            } else {
              timer.start();
            }

            timer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            submitView.setVisible(!isChecked);
          }
        };

    final TopicPerformer.FunctionViewHolder readView =
        createReadFunctionView(parent, readModeCheckListener);

    // This fixed order sets the bottom bar layout: topic card, collection, read mode, then submit.
    return Arrays.asList(
        createTopicCardFunctionView(parent),
        createCollectionFunctionView(parent),
        readView,
        submitView
    );
  }

  @Nullable
  @Override
  public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
    return DoTopicInfoSerializeType.EXAM;
  }

  @Override
  public String getQuestionIds() {
    return answerProvider.getChapterName();
  }


  @Override
  public String getSerializeId() {
    // The numeric chapter id is converted to a string to serve as the serialization key.
    return String.valueOf(chapterId);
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
    return TopicAnswerSerializeType.EXAM;
  }

  @Override
  public void onFinishLoadData() {
    super.onFinishLoadData();

    final DoTopicInfo doTopicInfo = topicPageHost.getDoTopicInfo();
    doTopicInfo.setChapterName(chapterName);
    doTopicInfo.setCourseName(courseName);

    // The timer is hidden once the exam is submitted. A redo makes it visible again through
    // onRedoTestCalled.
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
  public void onRedoTestCalled() {
    super.onRedoTestCalled();
    // Redo sets the timer back and shows it again, since a submitted exam had hidden it.
    getTimer().reset();
    setTimerVisible(true);
  }

  @Override
  public Map<String, ChaperInfoNew.ListBean> queryChapterInfo() {
    return answerProvider.queryChapterInfo();
  }
}
