/*
 * Serializable, Gson-mapped record of one answering session, holding counts, score, elapsed time,
 * current position, begin and end times, a submit flag and extra data. objectFromData reads JSON
 * into an instance and toString writes the instance back as JSON, so both use the same field names
 * and annotations.
 */
package com.tellenix.contract.topicentity.topicinfo;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 做题信息
 */
@Keep
public final class TopicRecord implements Serializable {

    private int mTopicCount; // 题目总数
    private int mCorrectCount; // 正确
    private int mNotAnswerCount; // 未作答
    /**
     * The JSON key is fixed to mScore.
     */
    @SerializedName("mScore")
    private int mScore; // 成绩
    private long mElapsedTime; // 作答时间
    private int mPosition; // 当前题目位置
    private long beginTime; // 开始时间
    private long endTime; // 结束时间
    /**
     * JSON using either hasSubmit or mHasSubmit loads into this field, and output always uses
     * hasSubmit.
     */
    @SerializedName(value = "hasSubmit", alternate = {"mHasSubmit"})
    private boolean hasSubmit; // 答案是否已提交
    private String extraData; // 扩展数据

    /**
     * Each call makes a new Gson, and a null string gives null rather than an object.
     */
    public static TopicRecord objectFromData(String str) {
        return new Gson().fromJson(str, TopicRecord.class);
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getScore() {
        return mScore;
    }

    public int getTopicCount() {
        return mTopicCount;
    }

    public boolean isHasSubmit() {
        return hasSubmit;
    }

    public void setElapsedTime(long elapsedTime) {
        mElapsedTime = elapsedTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setHasSubmit(boolean hasSubmit) {
        this.hasSubmit = hasSubmit;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public TopicRecord setPosition(int position) {
        this.mPosition = position;
        return this;
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    @Override
    public String toString() {
        // Serializes with a new default Gson, so the output is JSON using the same keys
        // objectFromData reads.
        return new Gson().toJson(this);
    }
}
