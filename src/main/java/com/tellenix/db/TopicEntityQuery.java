/*
 * Contract for loading TopicEntity lists for given question ids, answer mode, user and optional
 * zone.
 */
package com.tellenix.db;

import android.support.annotation.Nullable;

import com.tellenix.bean.TopicEntity;
import com.tellenix.enumerate.TopicAnswerSerializeType;

import java.util.List;

public interface TopicEntityQuery {
    List<TopicEntity> queryTopics(String sql, TopicAnswerSerializeType mode, long userId,@Nullable String area);
}
