/*
 * Publishes paid orders as a stream. Each IOrderInfo carries the order id, the product id and
 * name, the order type as an enum ordinal, and an optional JSON extra.
 */
package com.tellenix.contract.communicate;

import rx.Observable;

/**
 * 订单信息的提供者
 */
public interface IOrderManager {

    /**
     * Emits each order that has just been paid.
     */
    Observable<IOrderInfo> observeOrderInfo();

    interface IOrderInfo {
        String getOrderId();

        /**
         * The ordinal of com.tellenix.func.shop.order.OrderType.
         */
        int getOrderType();

        String getProductId();

        String getProductName();

        /**
         * The JSON extra given when the order was started, may be null.
         */
        String getExtra();
    }
}
