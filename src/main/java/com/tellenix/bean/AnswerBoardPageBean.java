/*
 * One page of the answer board. num counts every matching question, so it can exceed the size of
 * res.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 答疑版问题列表的一页：符合条件的问题总数和本页的问题。
 */
@Keep
public class AnswerBoardPageBean extends God {
    private String code;
    /**
     * 符合条件的问题总数
     */
    private int num;
    private List<AnswerFeedBean> res;

    public int getNum() {
        return num;
    }

    public List<AnswerFeedBean> getRes() {
        return res;
    }
}
