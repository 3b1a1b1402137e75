/*
 * Parsed reply listing the ids of collected answer-board questions; code is read in but has no
 * getter.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 用户收藏的答疑问题 id。
 */
@Keep
public class AnswerBoardCollectionResponse extends God {
    private String code;
    private List<Integer> res;

    public List<Integer> getRes() {
        return res;
    }
}
