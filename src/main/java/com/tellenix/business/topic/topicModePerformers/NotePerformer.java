/*
 * Opens the noted questions of one topic source for review without submission, with answers always
 * shown. Question ids come from the note ids in the local record store for that source. Both
 * serialize types are NOT_SAVE, no answers are downloaded and the serialize id is null. After
 * loading, the host's topic flag is set at the position passed to start, as on the favorites page.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.business.topic.TopicController;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.enumerate.TopicSource;

import java.util.List;

/**
 * 【笔记模式】我的笔记
 *
 */

public final class NotePerformer extends NoSubmitModePerformer {

    private final TopicSource source;
    private final int position;

    public NotePerformer(AppCompatActivity getContext, Bundle bundle, TopicController topicController) {
        super(getContext, bundle, topicController);
        // Position defaults to 0 when absent, and source is null when the bundle lacks it.
        position = bundle.getInt("position");
        source = (TopicSource) bundle.getSerializable("source");
    }

    /**
     * Writes the keys the constructor reads back.
     */
    public static void start(Context context, TopicSource source, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("source", source);
        bundle.putInt("position", position);
        startTopicPage(context, bundle, NotePerformer.class);
    }


    @Override
    public String getQuestionIds() {
        return DatabaseHelper.getInstance(getContext()).getRecordStore().getNoteIds(source);
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return "我的笔记";
    }

    @Nullable
    @Override
    public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
        return DoTopicInfoSerializeType.NOT_SAVE;
    }

    @Override
    public int getShowAnswerType() {
        return TopicPerformer.SHOW_ANSWER_ALWAYS;
    }

    @NonNull
    @Override
    public TopicAnswerSerializeType getTopicAnswerSerializeType() {
        return TopicAnswerSerializeType.NOT_SAVE;
    }

    @Nullable
    @Override
    public List<AnswerBean> downloadAnswer() {
        return null;
    }

    /**
     * Adds nothing to the parent's page-selection handling.
     */
    @Override
    public void onPageSelected(int position, TopicEntity topicEntity) {
        super.onPageSelected(position, topicEntity);

    }

    /**
     * Hands the launch position, with false, to the host only after the parent has finished its
     * load handling.
     */
    @Override
    public void onFinishLoadData() {
        super.onFinishLoadData();
        // 初始加载
        topicPageHost.setTopicFlag(position, false);
    }

    @Nullable
    @Override
    public String getSerializeId() {
        return null;
    }
}
