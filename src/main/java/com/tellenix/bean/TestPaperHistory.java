/*
 * One page of past daily-practice exams; each row adds the user's rate, rank and time taken to the
 * exam fields inherited from TestPaperItemBean.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import com.tellenix.util.DateUtils;

import java.util.List;

/**
 * 每日一练的往期考试（一页），每场带上用户的正确率、排名和用时。
 */
@Keep
public class TestPaperHistory extends God {

    private int code;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    @Keep
    public static class ListBean extends TestPaperItemBean {
        /**
         * 正确率，0 到 100
         */
        private double rate;
        /**
         * 名次
         */
        private int ranking;
        /**
         * 用时，秒
         */
        private long usetime;

        public double getRate() {
            return rate;
        }

        public int getRanking() {
            return ranking;
        }

        /**
         * 用时，如 "12:05"
         */
        public String getDurationText() {
            // usetime is in seconds and formatDuration takes milliseconds, so 725 s is passed as
            // 725000 ms; the exact text is up to DateUtils.
            return DateUtils.formatDuration(usetime * 1000);
        }
    }
}
