/*
 * Declares the storage contract for answer records: save a list of answers for a serialize type
 * and optional zone id, then count or delete them by that same zone id and type.
 */
package com.tellenix.db;

import android.support.annotation.Nullable;

import com.tellenix.bean.AnswerBean;
import com.tellenix.enumerate.TopicAnswerSerializeType;

import java.util.List;

/**
 * 答题信息的存储接口。定义了答题信息的基本存储操作。
 */
public interface AnswerStore {

    /**
     * 保存部分习题的答案。
     *
     * @param bean 部分习题的答案内容。
     */
    long saveAnswers(List<AnswerBean> bean, TopicAnswerSerializeType serializeType, @Nullable String zoneId, boolean update);


    int countAnswers(@Nullable String zoneId, TopicAnswerSerializeType type);
    /**
     * 通过条件删除一部分答案内容。
     */
    int deleteAnswers(@Nullable String zoneId, TopicAnswerSerializeType  type);
}
