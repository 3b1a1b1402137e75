/*
 * Not built on God, so it is not Serializable; questions is one string that callers split.
 */
package com.tellenix.bean;

/**
 * 抽题测试的试题：逗号分隔的题目id
 */
public class ExtractModeChapterInfoBean {
    private int code;
    private String questions;

    public int getCode() {
        return code;
    }

    public String getQuestions() {
        return questions;
    }
}
