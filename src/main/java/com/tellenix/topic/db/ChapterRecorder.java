/*
 * Room entity holding one user's progress on one chapter paper within one product and topic mode.
 * The composite primary key (username, product_type, id, topic_mode) allows at most one row per
 * combination, so the DAO's REPLACE inserts overwrite the earlier row for the same four values. An
 * instance comes either from the empty constructor, which Room uses when reading rows, or from a
 * server response, which marks it as synced. The sync column is what the DAO's unsynced query
 * filters on.
 */
package com.tellenix.topic.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

import com.tellenix.bean.TopicRecorderResponse;
import com.tellenix.enumerate.DoTopicInfoSerializeType;

/**
 * 记录章节做题情况
 */
@Entity(tableName = "chapter_recorder", primaryKeys = {"username", "product_type", "id", "topic_mode"})
public class ChapterRecorder {

    /**
     * 试卷id
     */
    @ColumnInfo(name = "id")
    @NonNull
    public String id;

    /**
     * 试卷名称
     */
    @ColumnInfo(name = "chapter_name")
    public String chapterName;

    /**
     * 试题类型
     */
    @NonNull
    @ColumnInfo(name = "topic_mode")
    public DoTopicInfoSerializeType topicMode;

    /**
     * 试卷持续的累计时间
     */
    @ColumnInfo(name = "duration")
    public long duration;

    /**
     * 是否已提交试卷
     */
    @ColumnInfo(name = "has_submit")
    public boolean hasSubmit;

    /**
     * 结束时间
     */
    @ColumnInfo(name = "end_time")
    public long endTime;

    /**
     * 完成的位置
     */
    @ColumnInfo(name = "position")
    public int position;

    /**
     * 产品类型
     */
    @NonNull
    @ColumnInfo(name = "product_type")
    public String productType;

    /**
     * 未作答的数量
     */
    @ColumnInfo(name = "not_answer_count")
    public int notAnswerCount;

    /**
     * 正确数量。
     */
    @ColumnInfo(name = "correct_count")
    public int correctCount;

    /**
     * 试卷题目总数量
     */
    @ColumnInfo(name = "topic_count")
    public int topicCount;

    /**
     * 开始时间。
     */
    @ColumnInfo(name = "start_time")
    public long startTime;

    /**
     * 用户名。
     */

    @NonNull
    @ColumnInfo(name = "username")
    public String username;

    /**
     * 是否同步到服务器。
     */

    @ColumnInfo(name = "sync")
    public boolean sync;

    // Room calls this constructor when it maps a cursor row and then assigns the public fields
    // directly, so the class must keep a no-argument constructor.
    public ChapterRecorder() {
    }

    // Copies a server record field by field. Some fields are renamed on the way: testId becomes
    // id, subTime becomes endTime and userName becomes username. The numeric topic mode is turned
    // into the enum by fromId.
    public ChapterRecorder(TopicRecorderResponse.ChapterRecorderResponse response) {
        this.id = response.testId;
        this.chapterName = response.chapterName;
        this.topicMode = DoTopicInfoSerializeType.fromId(response.topicMode);
        this.duration = response.duration;
        // The server sends the submitted flag as an int, and only 1 counts as submitted; for
        // example, 0 or 2 both give false.
        this.hasSubmit = response.hasSubmit == 1;
        this.endTime = response.subTime;
        this.position = response.position;
        this.productType = response.productType;
        this.notAnswerCount = response.notAnswerCount;
        this.topicCount = response.topicCount;
        this.correctCount = response.correctCount;
        this.startTime = response.startTime;
        this.username = response.userName;
        // Rows built from server data start as synced, so queryNotSyncRecords, which matches sync
        // = 0, does not return them.
        this.sync = true;
    }
}
