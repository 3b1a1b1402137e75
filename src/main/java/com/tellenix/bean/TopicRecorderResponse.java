/*
 * Wire format for chapter practice records exchanged with the server, plus a constructor that
 * turns a local ChapterRecorder into one entry. All fields are public and mutable, and the
 * no-argument constructor leaves each one at its default.
 */
package com.tellenix.bean;

import com.tellenix.topic.db.ChapterRecorder;

import java.util.List;

/**
 * 服务器上的章节做题记录
 */
public class TopicRecorderResponse {
    public int code;
    public List<ChapterRecorderResponse> list;

    /**
     * 一条章节做题记录，与服务器交换的格式
     */
    public static class ChapterRecorderResponse {
        public String testId;
        public String chapterName;
        public int topicMode;
        public long duration;
        /**
         * 1 为已交卷
         */
        public int hasSubmit;
        public long subTime;
        public int position;
        public String productType;
        public int notAnswerCount;
        public int topicCount;
        public int correctCount;
        public long startTime;
        public String userName;

        public ChapterRecorderResponse() {
        }

        public ChapterRecorderResponse(ChapterRecorder recorder) {
            this.testId = recorder.id;
            this.chapterName = recorder.chapterName;
            // Sends the mode's numeric id rather than the mode object.
            this.topicMode = recorder.topicMode.id;
            this.duration = recorder.duration;
            // Turns the boolean into 1 or 0 for the wire format.
            this.hasSubmit = recorder.hasSubmit ? 1 : 0;
            // The local endTime is sent as subTime, and recorder.username goes into userName
            // below.
            this.subTime = recorder.endTime;
            this.position = recorder.position;
            this.productType = recorder.productType;
            this.notAnswerCount = recorder.notAnswerCount;
            this.topicCount = recorder.topicCount;
            this.correctCount = recorder.correctCount;
            this.startTime = recorder.startTime;
            this.userName = recorder.username;
        }
    }
}
