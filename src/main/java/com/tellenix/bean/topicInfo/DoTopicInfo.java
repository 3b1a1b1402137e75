/*
 * Records the progress of one practice or exam sitting, and is saved and restored as JSON through
 * Gson. calcTopicCountInfo recounts the totals from the topics, and getScore turns them into a
 * percentage. reset starts over but keeps the topic count. The time-limit methods measure from
 * beginTime against limitDuration. There is no no-arg constructor, so Gson does not run the
 * constructor, and a beginTime missing from the JSON reads as 0.
 */
package com.tellenix.bean.topicInfo;

import com.google.gson.Gson;
import com.tellenix.bean.TopicEntity;
import com.tellenix.enumerate.DoTopicInfoSerializeType;

import java.io.Serializable;
import java.util.List;

/**
 * 一次做题（一个章节、一套试卷）的记录：位置、题数统计、开始和结束时间、用时、是否交卷。
 * <p>
 * The counts are filled by {@link #calcTopicCountInfo(List)}; the score is the percentage of
 * correctly answered topics, rounded down.
 */
public class DoTopicInfo implements Serializable {

    /**
     * 章节id或试卷id
     */
    private String id;
    private String chapterName;
    private String courseName;
    /**
     * Saved with the record; nothing in this class uses it in a calculation.
     */
    private DoTopicInfoSerializeType topicMode;
    /**
     * 当前做到的位置（从0开始）
     */
    private int position;
    /**
     * Set by calcTopicCountInfo or setTopicCount. reset keeps it so that notAnswerCount can be
     * refilled.
     */
    private int topicCount;
    private int correctCount;
    private int notAnswerCount;
    private int collectionCount;
    /**
     * Public, and also rewritten by reset, so the time limit is measured again from a reset.
     */
    public long beginTime;
    /**
     * 0 until set; reset returns it to 0.
     */
    private long endTime;
    /**
     * 累计用时，毫秒
     */
    private long elapsedTime;
    private boolean hasSubmit;
    /**
     * 限时（毫秒），0为不限时
     */
    private long limitDuration;
    /**
     * Nothing in this class sets it, so it stays null unless the JSON holds it.
     */
    private String extraData;

    public DoTopicInfo(String id) {
        this.id = id;
        // A new record's start time is the moment it is created.
        this.beginTime = System.currentTimeMillis();
    }

    public static DoTopicInfo objectFromData(String json) {
        // Returns null for null or empty JSON.
        return new Gson().fromJson(json, DoTopicInfo.class);
    }

    /**
     * 根据题目重新统计：总题数、未答数、答对数、收藏数
     */
    public void calcTopicCountInfo(List<TopicEntity> topics) {
        int total = 0;
        int notAnswer = 0;
        int correct = 0;
        int collection = 0;
        // Null topics give 0 for every count.
        if (topics != null) {
            for (TopicEntity topic : topics) {
                total++;
                // An unanswered topic is never counted as correct. Answered topics count only when
                // isAnswerCorrect(true) holds, so wrong answers are total - notAnswer - correct.
                if (!topic.userHasAnswer()) {
                    notAnswer++;
                } else if (topic.isAnswerCorrect(true)) {
                    correct++;
                }
                // Favorites are counted whatever the answer state.
                if (topic.isMyFavorite()) {
                    collection++;
                }
            }
        }
        // The counts are assigned only after the loop, so an exception from a topic leaves the
        // previous counts in place.
        topicCount = total;
        notAnswerCount = notAnswer;
        correctCount = correct;
        collectionCount = collection;
    }

    /**
     * 重新开始：回到第一题，清除统计、用时和交卷状态，从现在开始计时
     */
    public void reset() {
        position = 0;
        correctCount = 0;
        // Every topic counts as unanswered again, using the last known topicCount.
        notAnswerCount = topicCount;
        // Favorites are cleared too; calcTopicCountInfo counts them again from the topics.
        collectionCount = 0;
        elapsedTime = 0;
        hasSubmit = false;
        // Restarting the clock also restarts any time limit.
        beginTime = System.currentTimeMillis();
        endTime = 0;
    }

    /**
     * 得分（百分制）：答对数 * 100 / 总题数，没有题目为0
     */
    public int getScore() {
        // Integer division rounds down; for example, 7 correct out of 9 gives 700 / 9 = 77. Zero
        // topics give 0 instead of dividing by zero.
        return topicCount == 0 ? 0 : correctCount * 100 / topicCount;
    }

    /**
     * 限时做题的剩余时间（毫秒），从开始时间算起，不小于0
     */
    public long obtainRemainTime() {
        // For example, a limit of 600000 begun 450000 ms ago leaves 150000. Past the limit the
        // result stays at 0, and with no limit (0) it is always 0.
        return Math.max(0, limitDuration - (System.currentTimeMillis() - beginTime));
    }

    /**
     * 限时做题是否已经超时
     */
    public boolean calcIsTimeOut() {
        // Without the limitDuration check an unlimited sitting would always count as timed out,
        // because its remaining time is always 0.
        return limitDuration > 0 && obtainRemainTime() <= 0;
    }

    public String getId() {
        return id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public DoTopicInfoSerializeType getTopicMode() {
        return topicMode;
    }

    public void setTopicMode(DoTopicInfoSerializeType topicMode) {
        this.topicMode = topicMode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // Zero-based, with no range check against topicCount.
        this.position = position;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getNotAnswerCount() {
        return notAnswerCount;
    }

    public void setNotAnswerCount(int notAnswerCount) {
        this.notAnswerCount = notAnswerCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public boolean isHasSubmit() {
        return hasSubmit;
    }

    public void setHasSubmit(boolean hasSubmit) {
        this.hasSubmit = hasSubmit;
    }

    public void setLimitDuration(long limitDuration) {
        // In milliseconds; 0 turns the limit off. There is no getter, so the limit shows only
        // through obtainRemainTime and calcIsTimeOut.
        this.limitDuration = limitDuration;
    }

    public String getExtraData() {
        return extraData;
    }
}
