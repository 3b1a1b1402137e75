/*
 * Holds the identity of a placed order: order id, type ordinal, product id, product name and an
 * optional JSON extra string. The constructor rejects null ids and name, while extra may be null.
 * getData parses extra tolerantly, giving an empty object when it is null or is not valid JSON.
 */
package com.tellenix.func.shop.order;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单消息
 */
@Keep
public class OrderMessage {
    /**
     * 订单id号
     */
    private final String orderId;
    /**
     * 订单类型
     *
     * @see com.tellenix.func.shop.order.OrderType
     */
    private final int orderType;
    /**
     * 购买的产品id
     */
    private final String produceId;
    /**
     * 订单中的产品名字
     */
    private final String productName;
    /**
     * 附加参数
     */
    private final String extra;

    /**
     * 订单消息构造器
     *
     * @param orderId     订单id号
     * @param orderType   订单类型
     * @param produceId   购买的产品id
     * @param productName 订单中的产品名字
     * @param extra       产品的附加参数
     */
    public OrderMessage(@NonNull String orderId, int orderType, @NonNull String produceId, @NonNull String productName, @Nullable String extra) {
        // Validate.notNull throws NullPointerException, so a message never holds a null orderId,
        // produceId or productName.
        org.apache.commons.lang3.Validate.notNull((Object) orderId);
        org.apache.commons.lang3.Validate.notNull((Object) produceId);
        org.apache.commons.lang3.Validate.notNull((Object) productName);
        this.orderId = orderId;
        this.orderType = orderType;
        this.produceId = produceId;
        this.productName = productName;
        this.extra = extra;
    }

    public JSONObject getData() {
        JSONObject jsonObject;
        // Null extra returns a new empty object without attempting a parse.
        if (extra == null) {
            return new JSONObject();
        }
        try {
            jsonObject = new JSONObject(extra);
        } catch (JSONException e) {
            e.printStackTrace();
            // Bad JSON is logged and replaced by an empty object rather than rethrown as
            // OrderDoorBell.getData does.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public String getExtra() {
        return extra;
    }

    public String getOrderId() {
        return orderId;
    }

    public OrderType getOrderType() {
        // orderType must be a valid OrderType ordinal; other values throw
        // ArrayIndexOutOfBoundsException.
        return OrderType.values()[orderType];
    }

    public String getProduceId() {
        return produceId;
    }

    public String getProductName() {
        return productName;
    }
}
