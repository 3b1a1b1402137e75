/*
 * Parses one server-issued test with Gson into a comma-separated string of question ids and a list
 * of the saved answers.
 */
package com.tellenix.bean.topic;

import com.google.gson.Gson;
import com.tellenix.bean.AnswerBean;

import java.util.List;

/**
 * 一套服务器下发的试题：逗号分隔的题目id和已有的答案
 */
public class TopicTest {
    private int code;
    private String questions;
    private List<AnswerBean> answers;

    public static TopicTest objectFromData(String json) {
        return new Gson().fromJson(json, TopicTest.class);
    }

    /**
     * Returned raw; callers must split it on commas and parse the ids themselves.
     */
    public String getQuestions() {
        return questions;
    }

    public List<AnswerBean> getAnswers() {
        return answers;
    }
}
