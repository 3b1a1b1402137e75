/*
 * Declares the operations a topic (question) screen drives: saving answers and do-topic info by
 * serialization type, moving between topics, switching wrong-topic mode and answer visibility, and
 * reading topic lists, chapter data and progress. It also hands out the performer, the current
 * DoTopicInfo and a TopicEventListener. That listener type is the one TopicDataSerializer
 * implements to write each change to the database.
 */
package com.tellenix.business.topic;

import android.support.annotation.Nullable;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.topicModePerformers.TopicPerformer;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;

import java.util.List;

public interface TopicController {

    /**
     * just trigger when answer changed
     */
    void saveAnswer(TopicAnswerSerializeType type, String topicAnswer);

    /**
     * save doTopicInfo into db
     */
    void saveDoTopicInfo(DoTopicInfoSerializeType type, String average);

    /**
     * click last
     */
    void previousTopic();

    /**
     * click next
     */
    void nextTopic();

    /**
     * change displayed topic
     */
    void setTopicAt(int index, TopicEntity topicEntity, int preChapterScore);

    /**
     * get all topics
     */
    List<TopicEntity> getAllTopics();

    /**
     * get all topics in chapter
     */
    List<TopicEntity> getTopicList(int mainItem);

    TopicPerformer getPerformer();

    DoTopicInfo getDoTopicInfo();

    TopicListeners.TopicEventListener getListener();

    /**
     * reset
     */
    void reset();

    /**
     * save chapter progress
     */
    void saveProgress(int chapterIndex, int currentPosition);

    int getCurrentIndex();

    void setWrongMode(boolean wrongMode);

    void setTopicFlag(int topicIndex, boolean visible);

    boolean hasWrongTopics();

    boolean isNightMode();

    /**
     * Annotated nullable, so callers must handle a missing chapter for the given main item.
     */
    @Nullable
    ChaperInfoNew.ListBean getChapter(int mainItem);

    void setAnswerVisible(boolean visible);
}
