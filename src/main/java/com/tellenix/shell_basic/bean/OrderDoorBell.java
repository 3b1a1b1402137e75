/*
 * Describes one product to buy: its id, name, price, order type, whether a postal address is
 * needed, an optional discount price and text, a purchase count limit, and extra parameters kept
 * as a JSON string. The class is Serializable, so the order type is stored as its enum ordinal and
 * turned back into the enum on read. setData and getData move the extra parameters between a Map
 * and a JSONObject.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;

import com.tellenix.func.shop.order.OrderType;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.collections4.MapUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买的开门铃
 */
@Keep
public class OrderDoorBell implements Serializable {

    /**
     * String constants grouped under one name so they can be shared as keys.
     */
    public interface Params {
        String UPDATE_CLASS_AND_Relted_ORIGINAL_ID = "UPDATE_CLASS_AND_Relted_ORIGINAL_ID";
        String LUCK_BUY_DOUBLE_TIMES = "luck_buy_double_times";
    }

    private final String id, productName;
    private final double price;
    private final boolean needUserMailAddress;
    /**
     * This holds the ordinal, not the enum, so reordering OrderType constants would change what
     * getOrderType returns for already serialized objects.
     */
    private final int mOrderType;
    /**
     * A limit of 1 means a single purchase, and only values above 1 turn on multi-buy.
     */
    private int buyCountLimit = 1;
    private double privilegePrice;
    private String privilegeDesc;
    /**
     * 更多参数，以JSON字符串保存
     */
    private String extra;

    /**
     * 默认购买限制数量为1 次
     */
    public OrderDoorBell(OrderType mOrderType, String orderId
            , String productName, double price, boolean needUserMailAddress) {
        // The first constructor keeps the default limit of 1, zero discount price, and null
        // discount text and extra.
        this.mOrderType = mOrderType.ordinal();
        this.id = orderId;
        this.productName = productName;
        this.price = price;
        this.needUserMailAddress = needUserMailAddress;
    }


    /**
     * @param buyCountLimit 购买数量的限制
     */
    public OrderDoorBell(OrderType mOrderType, String orderId
            , String productName, double price
            , boolean needUserMailAddress, double privilegePrice, String privilegeDesc
            , int buyCountLimit, String extra) {
        this.mOrderType = mOrderType.ordinal();
        this.id = orderId;
        this.productName = productName;
        this.price = price;
        this.needUserMailAddress = needUserMailAddress;
        this.privilegePrice = privilegePrice;
        this.privilegeDesc = privilegeDesc;
        this.buyCountLimit = buyCountLimit;
        this.extra = extra;
    }

    public int getBuyCountLimit() {
        return buyCountLimit;
    }

    /**
     * 附加参数，未设置时返回空对象
     */
    public JSONObject getData() {
        // Null or empty extra skips parsing and falls through to an empty object.
        if (StringUtils.isNotEmpty((CharSequence) extra)) {
            try {
                return new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed stored JSON is rethrown unchecked, so callers get a RuntimeException
                // rather than an empty object.
                throw new RuntimeException(e);
            }
        }
        // Each call builds a fresh object, so changes to the returned JSONObject are not stored
        // back; use setData for that.
        return new JSONObject();
    }

    public String getId() {
        return id;
    }

    public OrderType getOrderType() {
        // Maps the stored ordinal back to the enum, and it throws ArrayIndexOutOfBoundsException
        // if the ordinal is no longer in range.
        return OrderType.values()[mOrderType];
    }

    public double getPrice() {
        return price;
    }

    public String getPrivilegeDesc() {
        return privilegeDesc;
    }

    public double getPrivilegePrice() {
        return privilegePrice;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isEnableMultiBuy() {
        // For example, a limit of 1 gives false and a limit of 3 gives true, while 0 or negative
        // limits also give false.
        return buyCountLimit > 1;
    }

    public boolean isNeedUserMailAddress() {
        return needUserMailAddress;
    }

    public void setBuyCountLimit(int buyCountLimit) {
        this.buyCountLimit = buyCountLimit;
    }

    /**
     * 设置新的数据，空Map将忽略
     *
     * @param map map数据
     * @return 返回当前的对象
     */
    public OrderDoorBell setData(Map map) {
        // A null or empty map leaves the existing extra untouched, so setData cannot clear it. A
        // non-empty map replaces extra entirely instead of merging into it.
        if (MapUtils.isNotEmpty(map)) this.extra = new JSONObject(map).toString();
        return this;
    }

    public void setPrivilegeDesc(String privilegeDesc) {
        this.privilegeDesc = privilegeDesc;
    }

    public void setPrivilegePrice(double privilegePrice) {
        this.privilegePrice = privilegePrice;
    }
}
