/*
 * Parses the server's per-chapter share counts from JSON with Gson. Each list entry pairs a
 * chapter id with the number of times that chapter was shared.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

/**
 * 服务器记录的章节分享次数(用于分享解锁章节)。
 */
@Keep
public class TopicRoleInfo extends God {
    private List<ListBean> list;

    public static TopicRoleInfo objectFromData(String str) {
        // Builds a new Gson on every call. It returns null for null or empty input and throws
        // JsonSyntaxException on malformed JSON.
        return new Gson().fromJson(str, TopicRoleInfo.class);
    }

    /**
     * Null when the JSON has no list field.
     */
    public List<ListBean> getList() {
        return list;
    }

    @Keep
    public static class ListBean extends God {
        private String chapterId;
        /**
         * 分享次数
         */
        private int scount;

        public String getChapterId() {
            return chapterId;
        }

        public int getScount() {
            return scount;
        }
    }
}
