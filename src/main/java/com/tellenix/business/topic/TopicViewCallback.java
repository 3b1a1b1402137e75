package com.tellenix.business.topic;

import com.tellenix.db.schema.TopicWrongSetTable;

public interface TopicViewCallback {
    /**
     * @param visible whether force to show answer
     */
    void showAnswer(boolean visible);

    /**
     * mark must be one of the TopicWrongSetMarker constants.
     */
    void setTopicWrongSetChange(@TopicWrongSetTable.TopicWrongSetMarker int mark);
}
