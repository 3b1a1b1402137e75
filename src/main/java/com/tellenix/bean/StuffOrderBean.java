/*
 * Holds one page of physical-goods orders: a shared image base path and a list of BookOrderBean
 * entries, each with item, price, consignee and shipping fields. Only exchangeImg and the handling
 * bean have setters, so a caller can store a joined image path in place and attach an
 * EbusinessOrderHandleBean after the list is loaded. Every other field keeps whatever value it was
 * filled with.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 实物(课本)订单列表。basepath is the prefix of every order's exchangeImg.
 */
@Keep
public class StuffOrderBean extends God {
    private String basepath;
    private List<BookOrderBean> list;

    public String getBasepath() {
        return basepath;
    }

    /**
     * Returns the live list, not a copy, and null if it was never filled, so guard before
     * iterating.
     */
    public List<BookOrderBean> getList() {
        return list;
    }

    @Keep
    public static class BookOrderBean extends God {
        /**
         * 订单号
         */
        private String orderNo;
        /**
         * 商品名称
         */
        private String exchangeName;
        /**
         * 商品图片
         */
        private String exchangeImg;
        /**
         * Stored as a double with no currency or rounding applied here; format it before display.
         */
        private double price;
        /**
         * 下单时间
         */
        private String createTime;
        /**
         * 收货人、电话、地址
         */
        private String name;
        private String phone;
        private String addrDetail;
        /**
         * 快递公司编码
         */
        private String logisticCode;
        /**
         * 快递单号
         */
        private String logisticNo;

        /**
         * Stays null until setEbusinessOrderHandleBean is called, unless it was filled in another
         * way.
         */
        private EbusinessOrderHandleBean ebusinessOrderHandleBean;

        public String getOrderNo() {
            return orderNo;
        }

        public String getExchangeName() {
            return exchangeName;
        }

        public String getExchangeImg() {
            return exchangeImg;
        }

        public void setExchangeImg(String exchangeImg) {
            this.exchangeImg = exchangeImg;
        }

        public double getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddrDetail() {
            return addrDetail;
        }

        public String getLogisticCode() {
            return logisticCode;
        }

        public String getLogisticNo() {
            return logisticNo;
        }

        public EbusinessOrderHandleBean getEbusinessOrderHandleBean() {
            return ebusinessOrderHandleBean;
        }

        /**
         * Returns this so the call can be chained, for example while walking the order list.
         */
        public BookOrderBean setEbusinessOrderHandleBean(EbusinessOrderHandleBean ebusinessOrderHandleBean) {
            this.ebusinessOrderHandleBean = ebusinessOrderHandleBean;
            return this;
        }
    }
}
