/*
 * Read-only record of one answer-board question; only getters exist, so instances are filled
 * solely by parsing. The two int flags become booleans by comparing with 1. The creation time is
 * kept as the raw string, so callers must handle both of its forms.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * 答疑版中的一个问题：提问内容（含图片的 html 和纯文本）、提问人、所属章节（一级 charpterid，
 * 二级 charpteridTwo）、老师的解答和是否精选。
 */
@Keep
public class AnswerFeedBean extends God {
    private int id;
    /**
     * 提问内容的 html：&lt;p&gt;文字&lt;/p&gt; 后接 &lt;img src="..." /&gt;
     */
    private String txt;
    /**
     * 提问内容的纯文本
     */
    private String txtContent;
    private String questionAuthor;
    private String charpterid;
    private String charpteridTwo;
    /**
     * 提问时间（毫秒或 "yyyy-MM-dd HH:mm:ss" 文本）
     */
    private String createTime;
    /**
     * 1 为已解答
     */
    private int answerStatus;
    /**
     * 1 为精选问题
     */
    private int essence;
    /**
     * 老师的解答，未解答时为空
     */
    private String answer;

    public int getId() {
        return id;
    }

    public String getTxt() {
        return txt;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public String getQuestionAuthor() {
        return questionAuthor;
    }

    public String getCharpterid() {
        return charpterid;
    }

    public String getCharpteridTwo() {
        return charpteridTwo;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Any status other than 1, including a missing field read as 0, counts as unanswered.
     */
    public boolean isAnswered() {
        return answerStatus == 1;
    }

    public boolean isEssence() {
        return essence == 1;
    }

    public String getAnswer() {
        return answer;
    }
}
