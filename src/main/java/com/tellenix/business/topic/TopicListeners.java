/*
 * Groups the callback interfaces for topic changes: do-topic info saves, favorites and notes,
 * topic changes, wrong-topic updates and answer submissions. TopicEventListener combines them so
 * that one object, such as TopicDataSerializer, can receive every kind.
 */
package com.tellenix.business.topic;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;

/**
 * 问题改变监听器集合
 */
public interface TopicListeners {

    interface DoTopicInfoListener {
        void onDoTopicInfoSaved(String key, String type, DoTopicInfo doTopicInfo, DoTopicInfoSerializeType serializeType);
    }

    interface FavoriteChangeListener{
        void onNoteCleared(int questionId);
        void onFavoriteChanged(FavoriteTopicInfo favoriteTopicInfo);
    }

    interface TopicChangeListener{
        void onTopicChanged(TopicEntity topicEntity);
    }

    interface WrongTopicListener{
        void onWrongTopicChanged(TopicWrongBean topicWrongBean);
        void onWrongSetChanged(int topicId, boolean visible);
    }

    interface AnswerListener{
        void onAnswerSubmitted(TopicEntity topicEntity, TopicAnswerSerializeType type, String answer);
    }

    /**
     * Adds no methods of its own; implementing it means implementing every callback of the five
     * parent interfaces.
     */
    interface TopicEventListener extends DoTopicInfoListener, FavoriteChangeListener,
            TopicChangeListener, WrongTopicListener, AnswerListener{

    }
}
