/*
 * Describes the prediction page's reply as nested beans: the purchase flag and price at the top,
 * then units, each holding its chapters. Everything is filled by parsing except a chapter's total
 * and doTopicInfo, which are the only fields with setters. Since every class extends God, the
 * whole tree can be passed as Serializable or turned back into JSON.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import com.tellenix.bean.topicInfo.DoTopicInfo;

import java.util.List;

/**
 * 精准押题（旧版页面）：是否已购买、购买的价格信息，以及押题的单元和章节。
 * 章节的题数和做题记录在加载后由本地题库填入。
 */
@Keep
public class AccurateTopic extends God {

    /**
     * 是否已购买（vip）
     */
    private boolean isvip8;
    private PriceBean price;
    private List<Unit> charpters;

    public boolean isIsvip8() {
        return isvip8;
    }

    public PriceBean getPrice() {
        return price;
    }

    public List<Unit> getCharpters() {
        return charpters;
    }

    /**
     * 押题的价格信息
     */
    @Keep
    public static class PriceBean extends God {
        private String id;
        private String name;
        private int price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }

    /**
     * 一个单元及其章节
     */
    @Keep
    public static class Unit extends God {
        /**
         * Parsed but never read here, because no getter exposes the unit's id.
         */
        private String charpterId;
        private String charpterName;
        private List<Chapter> list;

        public String getCharpterName() {
            return charpterName;
        }

        public List<Chapter> getList() {
            return list;
        }

        /**
         * 一章押题
         */
        @Keep
        public static class Chapter extends God {
            private String charpterId;
            private String charpterName;
            /**
             * 本章的题数，取自本地题库
             */
            private int total;
            /**
             * 本章最近一次的做题记录，可能为 null
             */
            private DoTopicInfo doTopicInfo;

            public String getCharpterId() {
                return charpterId;
            }

            public String getCharpterName() {
                return charpterName;
            }

            public int getTotal() {
                return total;
            }

            /**
             * Stays 0 after parsing unless the reply carries a total.
             */
            public void setTotal(int total) {
                this.total = total;
            }

            public DoTopicInfo getDoTopicInfo() {
                return doTopicInfo;
            }

            public void setDoTopicInfo(DoTopicInfo doTopicInfo) {
                this.doTopicInfo = doTopicInfo;
            }
        }
    }
}
