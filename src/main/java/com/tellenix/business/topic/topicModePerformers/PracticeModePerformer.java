/*
 * Chapter practice mode with no submit step. The constructor reads chapter id, chapter name and
 * course name from the arguments under the same keys startTopicPage writes. A helper keyed by
 * chapter id supplies saved answers, chapter info and question ids. The bottom bar adds a read
 * toggle between collection and next. After loading, the host's DoTopicInfo gets the chapter and
 * course names, and when the saved position is on the last topic a dialog offers to start over or
 * to stay.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicController;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

//[做题模式]:章节练习
@Keep
public final class PracticeModePerformer extends NoSubmitModePerformer {
    public static final String TAG = "PracticeModePerformer";
    private final ChapterTopicHelperImpl mHasChapterTopicHelper;
    private final int chapterId;
    private final String chapterName;
    private final String courseName;

    public PracticeModePerformer(AppCompatActivity activity, Bundle arguments, TopicController controller) {
        super(activity, arguments, controller);
        // Bundle.getInt returns 0 when the key is missing, so a launch without startTopicPage gets
        // chapter 0.
        chapterId = arguments.getInt("chapter_id");
        chapterName = arguments.getString("chapter_name");
        courseName = arguments.getString("course_name");

        // Built after the three fields are read, since it needs chapterId; the serialize type is a
        // constant from this class.
        mHasChapterTopicHelper = new ChapterTopicHelperImpl(getContext(), getTopicAnswerSerializeType(), chapterId);
    }

    /**
     * Packs the three values under the keys the constructor reads and starts the topic page with
     * this performer class.
     */
    public static void startTopicPage(Context context, int chapterId, String chapterName, String courseName) {
        Bundle bundle = new Bundle();
        bundle.putInt("chapter_id", chapterId);
        bundle.putString("chapter_name", chapterName);
        bundle.putString("course_name", courseName);
        startTopicPage(context, bundle, PracticeModePerformer.class);
    }

    /**
     * Returns true only when the dialog is shown. Position 9 of 10 gives current 10 equal to total
     * 10, so it shows; position 0 with 0 topics is stopped by the sum check; position 0 of 1 also
     * shows.
     */
    private boolean showFinishPracticeDialog() {
        DoTopicInfo doTopicInfo = topicPageHost.getDoTopicInfo();
        if (doTopicInfo == null) {
            return false;
        }
        int current = doTopicInfo.getPosition() + 1;
        int total = doTopicInfo.getTopicCount();
        if (doTopicInfo.getPosition() + total == 0) {
            return false;
        }

        if (current == total) {
            new AlertDialog.Builder(mActivity)
                    .setCancelable(false)
                    .setMessage("本节已经做完成")
                    .setPositiveButton("重新开始练习", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Moving on from the last topic is the restart path.
                            topicPageHost.nextTopic();
                        }
                    })
                    .setNegativeButton("查看上次", null)
                    .show();
            return true;
        }

        return false;
    }

    @Override
    @Nullable
    public List<AnswerBean> downloadAnswer() {
        return mHasChapterTopicHelper.downloadAnswer();
    }

    @Override
    public boolean enableReStart() {
        return true;
    }

    @NonNull
    @Override
    public List<TopicPerformer.FunctionViewHolder> getBottomFunctionViews(ViewGroup container) {
        // Read toggle placed fourth, between collection and next; its listener takes no action.
        FunctionViewHolder mTopicMaster = createReadFunctionView(container, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        return Arrays.asList(createLeftFunctionView(container),
                createTopicCardFunctionView(container),
                createCollectionFunctionView(container),
                mTopicMaster,
                createRightFunctionView(container));

    }

    @Nullable
    @Override
    public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
        return DoTopicInfoSerializeType.PRACTICE;
    }

    @Override
    public String getQuestionIds() {
        return mHasChapterTopicHelper.getChapterName();
    }

    @Override
    public String getSerializeId() {
        // Saved progress is keyed by chapter id as a string, for example chapter 12 gives "12".
        return String.valueOf(chapterId);
    }

    @Override
    public int getShowAnswerType() {
        return 1;
    }

    @Override
    @NonNull
    public TopicAnswerSerializeType getTopicAnswerSerializeType() {
        return TopicAnswerSerializeType.PRACTICE;
    }

    @Override
    public void onFinishLoadData() {
        super.onFinishLoadData();
        // Relies on the host having DoTopicInfo once loading ends, after the parent's own handling
        // has run.
        DoTopicInfo info = topicPageHost.getDoTopicInfo();
        info.setChapterName(chapterName);
        info.setCourseName(courseName);

        // The result is not needed here; the dialog, if any, handles the user's choice.
        showFinishPracticeDialog();
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> queryChapterInfo() {
        return mHasChapterTopicHelper.queryChapterInfo();
    }
}
