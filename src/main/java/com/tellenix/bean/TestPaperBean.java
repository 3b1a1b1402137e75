/*
 * Models the daily-competition home page: counters for the user's most recent and overall
 * participation, the medal prize ladder, and one page of exams as ListBean rows. To show a prize,
 * look up the PrizesBean whose id equals lastr.prize, then join its image with basepath. Each
 * ListBean row inherits its list-state logic from TestPaperItemBean.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 每日一练（每日竞赛）首页：用户的排名与成绩统计、勋章（参赛目标）奖励，以及按页的考试列表。
 */
@Keep
public class TestPaperBean extends God {

    private int code;
    /**
     * 最近一场的排名
     */
    private int lastRUserRank;
    /**
     * 最近一场的参赛人数
     */
    private int lastUserTotal;
    /**
     * 今日参赛人数
     */
    private int todayTotal;
    /**
     * 超过的考生百分比，0 到 100
     */
    private double userRankRate;
    /**
     * 今日是否已参赛
     */
    private boolean todayState;
    /**
     * 共参赛次数
     */
    private String totalCount;
    private int lastRight;
    private int totalRights;
    /**
     * Durations arrive as text, unlike the numeric counters, so they are shown as given rather
     * than computed with.
     */
    private String lastDuration;
    private String totalDuration;
    private int lastRate;
    private int totalRate;
    /**
     * 得奖章的最高名次
     */
    private int maxPresent;
    /**
     * 奖品图片的根路径
     */
    private String basepath;
    /**
     * 最近一次参赛记录，可能为 null
     */
    private LastrBean lastr;
    /**
     * No order is imposed here; each prize's threshold is carried in its require field.
     */
    private List<PrizesBean> prizes;
    private List<ListBean> list;

    public int getLastRUserRank() {
        return lastRUserRank;
    }

    public int getLastUserTotal() {
        return lastUserTotal;
    }

    public int getTodayTotal() {
        return todayTotal;
    }

    public double getUserRankRate() {
        return userRankRate;
    }

    public boolean getTodayState() {
        return todayState;
    }

    /**
     * Returned as text, so parse it before using it as a number.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public int getLastRight() {
        return lastRight;
    }

    public int getTotalRights() {
        return totalRights;
    }

    public String getLastDuration() {
        return lastDuration;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public int getLastRate() {
        return lastRate;
    }

    public int getTotalRate() {
        return totalRate;
    }

    public int getMaxPresent() {
        return maxPresent;
    }

    public String getBasepath() {
        return basepath;
    }

    /**
     * Can be null, so check it before reading goal, tgoal or prize.
     */
    public LastrBean getLastr() {
        return lastr;
    }

    public List<PrizesBean> getPrizes() {
        return prizes;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 列表中的一场考试
     */
    @Keep
    public static class ListBean extends TestPaperItemBean {
    }

    /**
     * 最近一次参赛
     */
    @Keep
    public static class LastrBean extends God {
        /**
         * 当天零点的毫秒数（文本）
         */
        private String beginTime;
        /**
         * 本次达成的参赛目标次数
         */
        private int goal;
        /**
         * 已获得的勋章数
         */
        private int tgoal;
        /**
         * 本次得到的奖品 id，对应 {@link PrizesBean#getId()}
         */
        private int prize;

        /**
         * Milliseconds as text; parse with Long.parseLong before comparing with
         * System.currentTimeMillis().
         */
        public String getBeginTime() {
            return beginTime;
        }

        public int getGoal() {
            return goal;
        }

        public int getTgoal() {
            return tgoal;
        }

        /**
         * This is an id, not a position in prizes, so find the entry by matching getId().
         */
        public int getPrize() {
            return prize;
        }
    }

    /**
     * 一个勋章奖励：集齐 require 枚勋章可领取 prizeDesc
     */
    @Keep
    public static class PrizesBean extends God {
        private int id;
        private int require;
        private String prizeDesc;
        /**
         * 0 未领取，1 已领取
         */
        private int prizeGet;
        /**
         * 奖品图片路径（相对 basepath），可能为空
         */
        private Object prizeImg;

        public int getId() {
            return id;
        }

        /**
         * A prize becomes reachable once the medal count, LastrBean.tgoal, is at least this value.
         */
        public int getRequire() {
            return require;
        }

        public String getPrizeDesc() {
            return prizeDesc;
        }

        public int getPrizeGet() {
            return prizeGet;
        }

        /**
         * Typed as Object, so check its runtime type before treating it as a path string.
         */
        public Object getPrizeImg() {
            return prizeImg;
        }
    }
}
