/*
 * Routing entry for question pages: ARouter injects chapter id, chapter name, unit name and a mode
 * number. onCreate sends EXAM's local id to ExamModePerformer and every other value to
 * PracticeModePerformer, then finishes.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.business.topic.topicModePerformers.ExamModePerformer;
import com.tellenix.business.topic.topicModePerformers.PracticeModePerformer;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.ui.activity.base.BaseActivity;

/**
 * 答题模式的入口页面，目前的答题模式有两种，一种是练习模式，另外一种为测试模式
 * 本页面的作用是根据测试模式的不同，自动选择练习模式和测试模式的入口页面
 *
 */
@Route(path = "/topic/entrance", name = "做题页面入口")
public class TopicModeActivity extends BaseActivity {

    @Autowired(desc = "章节id", required = true, name = "chapter_id")
    int chapterId;
    @Autowired(desc = "章节名称", required = true, name = "chapter_name")
    String chapterName;
    @Autowired(desc = "单元名称", required = true, name = "unit_name")
    String unitName;
    @Autowired(desc = "是否是测试模式", required = true, name = "topic_mode")
    int topicMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the fields are read; without it they keep their defaults of
        // 0 and null.
        ARouter.getInstance().inject(this);

        TopicAnswerSerializeType serializeType;
        // Only an exact match with EXAM's local id chooses exam mode; any other number, including
        // an unset 0, falls through to practice.
        if (topicMode == TopicAnswerSerializeType.EXAM.getLocalId()) {
            serializeType = TopicAnswerSerializeType.EXAM;
        } else {
            serializeType = TopicAnswerSerializeType.PRACTICE;
        }
        if (serializeType == TopicAnswerSerializeType.EXAM) {
            ExamModePerformer.start(this, chapterId, chapterName, unitName);
        } else {
            PracticeModePerformer.startTopicPage(this, chapterId, chapterName, unitName);
        }
        // Finishing right after the forward keeps this page out of the back stack, so back from
        // the question page skips it.
        finish();
    }
}
