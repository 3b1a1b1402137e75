/*
 * Exam reminder data, a day count plus a list of schedule notes, built from JSON by
 * objectFromData.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

/**
 * 考试提醒：距离考试的天数和考试的各项日程。
 */
@Keep
public class TestInfoBean extends God {
    /**
     * 距离考试还有的天数
     */
    private int left;
    private List<NotesBean> notes;

    public static TestInfoBean objectFromData(String str) {
        // Builds a new Gson on every call and maps JSON keys to fields by name, so the keys must
        // be left, notes, title and time. Malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(str, TestInfoBean.class);
    }

    public int getLeft() {
        return left;
    }

    public List<NotesBean> getNotes() {
        return notes;
    }

    /**
     * 一项考试日程，例如报名或考试，以及它的日期。
     */
    @Keep
    public static class NotesBean extends God {
        private String title;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
