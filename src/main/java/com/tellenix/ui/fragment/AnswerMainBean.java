/*
 * Plain data holder extending God with a result code and two lists of AnswerFeedBean, read through
 * getters only.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.Keep;

import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.bean.God;

import java.util.List;

/**
 * 答疑版首页的用户数据：我的问题和我的收藏。code "200" 为成功。
 */
@Keep
public class AnswerMainBean extends God {
    /**
     * Nothing in this class assigns the fields, so each getter returns what was written into the
     * object from outside, or null.
     */
    private String code;
    private List<AnswerFeedBean> my;
    private List<AnswerFeedBean> favorite;

    public String getCode() {
        return code;
    }

    /**
     * Null when no list was set, so callers must check before iterating.
     */
    public List<AnswerFeedBean> getMy() {
        return my;
    }

    public List<AnswerFeedBean> getFavorite() {
        return favorite;
    }
}
