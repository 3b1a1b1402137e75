/*
 * Holds two parsed lists: every stage the user joined and the stages the user won. Both entry
 * types share event id, stage number, memo and count, but only entries of the joined list carry a
 * state. The snake_case field names match the reply keys directly, since nothing renames them.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * 我的一元购记录：参与过的各期与中奖记录。
 */
@Keep
public class LuckBuyMyBond extends God {
    private ArrayList<AllPayListBean> allPayList;
    private ArrayList<MyLuckyListBean> myLuckyList;

    public ArrayList<AllPayListBean> getAllPayList() {
        return allPayList;
    }

    public ArrayList<MyLuckyListBean> getMyLuckyList() {
        return myLuckyList;
    }

    @Keep
    public static class AllPayListBean extends God {
        private int event_id;
        private int stage_no;
        private String memo;
        /**
         * 本期参与次数
         */
        private int count;
        /**
         * 0 进行中，1 已中奖，2 未中奖
         */
        private int state;

        public int getEvent_id() {
            return event_id;
        }

        public int getStage_no() {
            return stage_no;
        }

        public String getMemo() {
            return memo;
        }

        public int getCount() {
            return count;
        }

        /**
         * Returns the raw int. 0 is also what a missing field gives, so an absent state reads as
         * in progress.
         */
        public int getState() {
            return state;
        }
    }

    @Keep
    public static class MyLuckyListBean extends God {
        private int event_id;
        private int stage_no;
        private String memo;
        private int count;

        public int getEvent_id() {
            return event_id;
        }

        public int getStage_no() {
            return stage_no;
        }

        public String getMemo() {
            return memo;
        }

        public int getCount() {
            return count;
        }
    }
}
