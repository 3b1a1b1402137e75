/*
 * Holds the invite reply as a success flag and a data object that splits into a summary and
 * per-friend details. Amounts in both parts are doubles, so a total such as 0.1 + 0.2 shows as
 * 0.30000000000000004 unless it is formatted.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 邀请好友的信息：邀请明细与汇总。
 */
@Keep
public class InviteBean extends God {
    private boolean success;
    private DataBean data;

    /**
     * False when the reply omits success, since a missing boolean stays false.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the reply has no data key.
     */
    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean extends God {
        private SummaryBean summary;
        private List<DetailsBean> details;

        public SummaryBean getSummary() {
            return summary;
        }

        /**
         * Null rather than empty when the key is absent.
         */
        public List<DetailsBean> getDetails() {
            return details;
        }

        @Keep
        public static class SummaryBean extends God {
            /**
             * 累计收入(元)
             */
            private double supprice;
            /**
             * 成功邀请人数
             */
            private int subcnt;

            public double getSupprice() {
                return supprice;
            }

            public int getSubcnt() {
                return subcnt;
            }
        }

        @Keep
        public static class DetailsBean extends God {
            /**
             * 被邀请人的手机号
             */
            private String phonenumber;
            /**
             * 注册时间
             */
            private String createTime;
            /**
             * 获得的奖励(元)
             */
            private double price;

            public String getPhonenumber() {
                return phonenumber;
            }

            public String getCreateTime() {
                return createTime;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
