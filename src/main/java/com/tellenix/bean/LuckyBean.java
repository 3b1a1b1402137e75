/*
 * Fields that are not part of the answering reply stay null, so a caller must read only the group
 * its request fills. The event describes a draw's rules, the stage one round's start and result,
 * and the pay entries who joined the round with which code.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 一元购：活动(event)、期(stage)与本期的参与记录(payList)。
 * The current-event list answers with eventList; a stage query answers with event, stage and payList.
 */
@Keep
public class LuckyBean extends God {
    private List<EventBean> eventList;
    private EventBean event;
    private StageBean stage;
    /**
     * Entries of the queried stage, in reply order.
     */
    private List<PayListBean> payList;

    public List<EventBean> getEventList() {
        return eventList;
    }

    public EventBean getEvent() {
        return event;
    }

    public StageBean getStage() {
        return stage;
    }

    public List<PayListBean> getPayList() {
        return payList;
    }

    @Keep
    public static class EventBean extends God {
        private int id;
        private String eventName;
        /**
         * 每期开奖所需的参与人次
         */
        private int peopleNum;
        /**
         * 当前进行中的期号
         */
        private String nowStage;
        /**
         * 每次参与的价格
         */
        private double price;
        /**
         * 单次最多购买的份数
         */
        private int limitCount;
        /**
         * 前几次参与返双倍现金券
         */
        private int doubleTimes;
        private String img;

        public int getId() {
            return id;
        }

        public String getEventName() {
            return eventName;
        }

        /**
         * The number of entries needed before a stage draws; 0 when absent.
         */
        public int getPeopleNum() {
            return peopleNum;
        }

        /**
         * The stage number as text, unlike StageBean's stage_no, which is an int; convert it
         * before comparing.
         */
        public String getNowStage() {
            return nowStage;
        }

        /**
         * A double, so 3 entries at 0.1 sum to 0.30000000000000004 unless formatted.
         */
        public double getPrice() {
            return price;
        }

        public int getLimitCount() {
            return limitCount;
        }

        public int getDoubleTimes() {
            return doubleTimes;
        }

        public String getImg() {
            return img;
        }
    }

    @Keep
    public static class StageBean extends God {
        private int id;
        private int stage_no;
        /**
         * 开始时间(毫秒)
         */
        private long start_time;
        /**
         * 中奖用户，未开奖时为空
         */
        private String lucky_user;
        /**
         * 中奖号码，未开奖时为空
         */
        private String lucky_code;

        public int getId() {
            return id;
        }

        public int getStage_no() {
            return stage_no;
        }

        public long getStart_time() {
            return start_time;
        }

        /**
         * Empty or null before the draw, so test with TextUtils.isEmpty rather than == null alone.
         */
        public String getLucky_user() {
            return lucky_user;
        }

        public String getLucky_code() {
            return lucky_code;
        }
    }

    @Keep
    public static class PayListBean extends God {
        private String user_name;
        /**
         * 抽奖号码
         */
        private String qcode;
        /**
         * 参与时间(毫秒)
         */
        private long timeser;

        public String getUser_name() {
            return user_name;
        }

        public String getQcode() {
            return qcode;
        }

        /**
         * Milliseconds as a long; an absent field reads as 0.
         */
        public long getTimeser() {
            return timeser;
        }
    }
}
