/*
 * Broadcasts paid orders to any part of the app that subscribes. dispatchOrderMessage wraps an
 * OrderMessage and pushes it into one shared subject, and observeOrderInfo hands that subject out
 * as an Observable. The single instance is made lazily and lives for the whole process.
 */
package com.tellenix.func.shop.order;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tellenix.contract.communicate.IOrderManager;

import org.apache.commons.lang3.Validate;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Passes each paid order on to the parts of the app that wait for it (course, live and book
 * pages refresh or open what was bought).
 */
public class AppOrderManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile AppOrderManager INSTANCE;

    /**
     * Shared by all subscribers; onNext delivers to every current subscriber on the thread that
     * calls dispatchOrderMessage, unless a subscriber switches threads.
     */
    private final PublishSubject<IOrderManager.IOrderInfo> orderSubject = PublishSubject.create();

    private AppOrderManager() {
    }

    public static AppOrderManager getInstance(Context context) {
        // Double-checked locking; the volatile field keeps a second thread from seeing a
        // half-built instance.
        if (INSTANCE == null) {
            synchronized (AppOrderManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppOrderManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Emits every order dispatched after subscribing.
     */
    public Observable<IOrderManager.IOrderInfo> observeOrderInfo() {
        // Orders arriving faster than a subscriber handles them are queued instead of failing with
        // a backpressure error.
        return orderSubject.onBackpressureBuffer();
    }

    /**
     * 订单支付完成
     */
    public void dispatchOrderMessage(OrderMessage orderMessage) {
        // A null message throws NullPointerException here instead of reaching subscribers.
        Validate.notNull(orderMessage);
        orderSubject.onNext(new PaidOrder(orderMessage));
    }

    private static final class PaidOrder implements IOrderManager.IOrderInfo {
        private final OrderMessage message;

        PaidOrder(OrderMessage message) {
            this.message = message;
        }

        @Override
        public String getOrderId() {
            return message.getOrderId();
        }

        @Override
        public int getOrderType() {
            // The order type is passed on as the enum's ordinal.
            return message.getOrderType().ordinal();
        }

        @Override
        public String getProductId() {
            return message.getProduceId();
        }

        @Override
        public String getProductName() {
            return message.getProductName();
        }

        @Override
        public String getExtra() {
            return message.getExtra();
        }
    }
}
