/*
 * Opens a topic page over a caller-given, comma-separated list of question ids and moves to the
 * caller's position once loading ends. start packs the ids and position into a Bundle, and the
 * constructor reads them back. The comparator sorts topics into the ids' order so that the
 * position matches. Nothing is downloaded or saved.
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
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;

import java.util.Comparator;
import java.util.List;

public final class QuestionIdsTopicPerformer extends NoSubmitModePerformer {

    private final String questionIds;
    private final int position;

    /**
     * The keys "question_ids" and "position" must match the ones the constructor reads.
     */
    public static void start(Context context, String questionIds, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("question_ids", questionIds);
        bundle.putInt("position", position);
        startTopicPage(context, bundle, QuestionIdsTopicPerformer.class);
    }

    public QuestionIdsTopicPerformer(AppCompatActivity owner, Bundle bundle,
                                     TopicController topicController) {
        super(owner, bundle, topicController);
        this.questionIds = bundle.getString("question_ids");
        position = bundle.getInt("position");
    }

    @Override
    public void onFinishLoadData() {
        super.onFinishLoadData();
        // Runs after super, so the base loading step has finished before the flag at the caller's
        // position is set to false.
        topicPageHost.setTopicFlag(position, false);
    }

    /** The topics in the order of the ids (a question's sub-questions keep theirs). */
    public static Comparator<TopicEntity> inOrderOf(String questionIds) {
        // Commas on both ends make each id match whole. With ids "12,3", order is ",12,3,", so id
        // 3 finds ",3," at index 3 and id 12 finds ",12," at 0, while id 2 cannot match inside 12.
        final String order = "," + questionIds + ",";
        // An id missing from the list gets indexOf -1 and sorts before every listed one. Equal ids
        // compare as 0.
        return (a, b) -> order.indexOf("," + a.getQuestionId() + ",") - order.indexOf("," + b.getQuestionId() + ",");
    }

    /** The topics in the order of the caller's ids, so that the position is the caller's. */
    @Override
    public Comparator<TopicEntity> getTopicEntityComparator() {
        return inOrderOf(questionIds);
    }

    @Nullable
    @Override
    public List<AnswerBean> downloadAnswer() {
        return null;
    }

    @Override
    public String getSerializeId() {
        return null;
    }

    @Override
    public String getQuestionIds() {
        return questionIds;
    }

    @Nullable
    @Override
    public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
        // Neither the progress info nor the answers of this page are kept, as with the null
        // serialize id.
        return DoTopicInfoSerializeType.NOT_SAVE;
    }

    @NonNull
    @Override
    public TopicAnswerSerializeType getTopicAnswerSerializeType() {
        return TopicAnswerSerializeType.NOT_SAVE;
    }
}
