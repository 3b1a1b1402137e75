/*
 * Builds the answer records sent to the server from local topic entities and carries every value
 * as a string. fromTopicEntity walks the topics in order, keeps only those the user answered,
 * copies question id, sub-question id and answer, and stamps every record with the same mode.
 * updateTime is never set there and stays 0 until a caller sets it.
 */
package com.tellenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一道（子）题的用户答案，与服务器交换时的格式：questionId、questionBId（子题id）、ansow（答案）、kstype（做题模式）。
 */
public class AnswerBean {
    private String questionId;
    private String questionBId;
    private String ansow;
    private String kstype;
    private long updateTime;

    /**
     * 把已作答的题目转为答案，未作答的不包含在内
     */
    public static List<AnswerBean> fromTopicEntity(List<TopicEntity> topics, int kstype) {
        List<AnswerBean> answers = new ArrayList<>();
        if (topics != null) {
            for (TopicEntity topic : topics) {
                if (topic.userHasAnswer()) {
                    AnswerBean bean = new AnswerBean();
                    bean.setQuestionId(String.valueOf(topic.getQuestionId()));
                    bean.setQuestionBId(String.valueOf(topic.getSubQuestionId()));
                    bean.setAnsow(topic.getUserAnswer());
                    // The int mode is turned into text for each record, so kstype 2 becomes "2".
                    bean.setKstype(String.valueOf(kstype));
                    answers.add(bean);
                }
            }
        }
        return answers;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionBId() {
        return questionBId;
    }

    public void setQuestionBId(String questionBId) {
        this.questionBId = questionBId;
    }

    public String getAnsow() {
        return ansow;
    }

    public void setAnsow(String ansow) {
        this.ansow = ansow;
    }

    public String getKstype() {
        return kstype;
    }

    public void setKstype(String kstype) {
        this.kstype = kstype;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Prints every field raw, so a missing answer shows as ansow=null.
        return "AnswerBean{questionId=" + questionId + ", questionBId=" + questionBId + ", ansow=" + ansow
                + ", kstype=" + kstype + ", updateTime=" + updateTime + "}";
    }
}
