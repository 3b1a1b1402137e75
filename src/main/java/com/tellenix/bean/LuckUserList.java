/*
 * Parsed list of past winners, each with user name, event name, stage number and winning code. The
 * snake_case field names mirror the reply keys, since no @SerializedName renames them.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 一元购的历史中奖用户。
 */
@Keep
public class LuckUserList extends God {
    private List<LuckUserBean> list;

    public List<LuckUserBean> getList() {
        return list;
    }

    @Keep
    public static class LuckUserBean extends God {
        private String user_name;
        private String event_name;
        private int stage_no;
        /**
         * Kept as text, like the codes in payList.
         */
        private String lucky_code;

        public String getUser_name() {
            return user_name;
        }

        public String getEvent_name() {
            return event_name;
        }

        public int getStage_no() {
            return stage_no;
        }

        public String getLucky_code() {
            return lucky_code;
        }
    }
}
