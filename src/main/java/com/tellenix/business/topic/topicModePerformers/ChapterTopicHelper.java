/*
 * Declares chapter lookups for a topic page: the chapter name, downloaded answers (nullable), and
 * per-question chapter info keyed by question id.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.support.annotation.Nullable;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.ChaperInfoNew;

import java.util.List;
import java.util.Map;

public interface ChapterTopicHelper {

    String getChapterName();

    /**
     * 下载测试题答案
     */
    @Nullable
    List<AnswerBean> downloadAnswer();


    Map<String, ChaperInfoNew.ListBean> queryChapterInfo();
}
