/*
 * Defines the ARouter provider contract that lets other modules read question-bank data and open
 * the question pages. Counts are looked up by test item id, and records are fetched separately for
 * the free and VIP variants, with an optional courseware id. getTopicUnit combines history with
 * counts for one subject. The two start methods open the free or paid page for the current class
 * and courseware URL.
 */
package com.tellenix.contract;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tellenix.contract.topicentity.TopicUnit;
import com.tellenix.contract.topicentity.topicinfo.TopicRecord;

import java.util.List;

/**
 * 模块之间通信，获取数据库中的数据。
 */
public interface ITopicDataBridge extends IProvider {

    /**
     * 获取与当前科目相关的单选题，多选题，不定项选择题总数。
     */
    int getCurrentChapterTopicNum(Context context, int testItem);

    /**
     * 获取试题个数
     */
    long getTestNumByMainTestItem(Context context, int mainTestItemID);

    /**
     * 获取在免费版本中，当前课程的刷题记录。
     */
    TopicRecord getFreeCurrtChapterDoTopicInfo(Context context, String courseId, @Nullable String courseWareId);

    /**
     * 获取在vip收费版中，课程的刷题记录。
     */
    TopicRecord getVipCurrtChapterDoTopicInfo(Context context, String courseId, @Nullable String courseWareId);

    /**
     * 通过考试项目（考研考监），在免费刷题界面中，结合历史刷题记录，显示当前的选择题、多选题、不定项选择题的备案年份的总题目数以及总刷题进度。
     */
    List<TopicUnit> getTopicUnit(final Context context, final String currSubject,int mainTestItem, final String courseWareUrl);

    /**
     * 跳转到无需购买的免费刷题版块
     *
     * @param currClassID    正在播放课程的唯一标识ID
     * @param courseWareUrl  课件唯一标识的URL
     */
    void startFreeTopicPage(final Context context, int intMainTestItem, final String currClassID, final String courseWareUrl);

    /**
     * 跳转到需要购买的VIP刷题版块
     */
    void startVipTopicPage(final Context context, int intMainTestItem, final String currClassID, final String courseWareUrl);

    /**
     * Takes the current class id and returns a String result; callers get text rather than a
     * number.
     */
    String getPriceResult(final Context context, final String currClassID);
}
