/*
 * Lists the kinds of product an order can buy, each with the type number sent to the server.
 */
package com.tellenix.func.shop.order;

/**
 * 订单类型. Orders carry the ordinal (OrderDoorBell, OrderMessage, IOrderInfo.getOrderType), so the
 * order of the constants is fixed; {@link #getType()} is the type sent with a new order.
 */
public enum OrderType {
    /**
     * 视频课程
     */
    VideoCourse(0),
    /**
     * 题库VIP
     */
    TopicLib(1),
    /**
     * 图书
     */
    Book(2),
    /**
     * 直播试听
     */
    LiveAudition(3),
    /**
     * 一元购
     */
    LuckBuy(4),
    /**
     * 课程升级
     */
    CourseUpdate(5),
    /**
     * 精准押题
     */
    AccurateTopic(6);

    private final int type;

    OrderType(int type) {
        // Each number equals the constant's ordinal, so code using either agrees only while new
        // constants are added at the end with the next number.
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
