/*
 * Parses the downloaded note list with json2Obj and exposes it read-only. code is an int compared
 * with 1, not the 200 used by Code. Each entry carries question id, favourite flag, content, time
 * and status.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 从服务器下载的笔记列表。code 1 为成功；每条笔记的 status 1 为保存、0 为删除。
 */
public class NoteBean {
    private int code;
    private List<ListBean> list;

    /**
     * Gson throws on malformed JSON and returns null for empty input.
     */
    public static NoteBean json2Obj(String json) {
        return new Gson().fromJson(json, NoteBean.class);
    }

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String questionID;
        private int favorite;
        private String content;
        private long time;
        private int status;

        public String getQuestionID() {
            return questionID;
        }

        public int getFavorite() {
            return favorite;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }
}
