/*
 * Parses per-question statistics from JSON through objectFromData and exposes them through
 * getters. Each entry is keyed by its question id string. No lookup is provided, so callers match
 * entries to questions themselves.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 题目的统计信息（难度、评论数、收藏数、作答数、错误数、评论id），按题目id列出
 */
public class ChaperInfoNew {
    private List<ListBean> list;

    /**
     * Malformed JSON makes Gson throw, while a null or empty string yields null.
     */
    public static ChaperInfoNew objectFromData(String json) {
        return new Gson().fromJson(json, ChaperInfoNew.class);
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String questionId;
        private float difficulty;
        private int notes;
        private int favorites;
        private int dos;
        private int wrongs;
        /**
         * A string that stays null when the entry has no feed id.
         */
        private String feedId;

        public String getQuestionId() {
            return questionId;
        }

        public float getDifficulty() {
            return difficulty;
        }

        public int getNotes() {
            return notes;
        }

        public int getFavorites() {
            return favorites;
        }

        public int getDos() {
            return dos;
        }

        public int getWrongs() {
            return wrongs;
        }

        public String getFeedId() {
            return feedId;
        }
    }
}
