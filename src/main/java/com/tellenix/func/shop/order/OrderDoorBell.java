/*
 * Carries the description of one item being ordered (type, id, name, price, mail-address need,
 * optional discounted price and text, purchase limit, and a JSON extra string) from the caller
 * into the order flow. The type is kept as the enum's ordinal int and turned back into an
 * OrderType on read. The extra string is the shared store behind getData and setData: setData
 * serializes a map into it, and getData parses it back into a fresh JSONObject. Only the purchase
 * limit, discounted price and discount text can change after construction.
 */
package com.tellenix.func.shop.order;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单门铃，用于获取订单信息
 */
@Keep
public class OrderDoorBell implements Serializable {
    //订单类型
    private final int mOrderType;
    //订单对象的id
    private final String id;
    //订单中的产品名称
    private final String productName;
    //价格
    private final double price;
    //是否需要获得用户邮寄地址
    private final boolean needUserMailAddress;
    /**
     * 优惠后的价格
     */
    private double privilegePrice;
    /**
     * 优惠描述
     */
    private String privilegeDesc;

    /**
     * 允许购买的数量
     */
    private int buyCountLimit = 1;

    /**
     * 附加信息（JSON）
     */
    private String extra;

    /**
     * 可通过 {@link #setData(Map)} 方法设置附加字段
     *
     * @param orderType             订单类型
     * @param id                    订单对象的id
     * @param productName           产品名字
     * @param price                 价格
     * @param needUserMailAddress   是否需要用户的邮寄地址
     */
    public OrderDoorBell(OrderType orderType, String id, String productName, double price, boolean needUserMailAddress) {
        // The ordinal is what gets stored and serialized, so reordering the OrderType constants
        // changes which type an existing object reports; a null orderType throws
        // NullPointerException here.
        this.mOrderType = orderType.ordinal();
        this.id = id;
        this.productName = productName;
        this.price = price;
        this.needUserMailAddress = needUserMailAddress;
    }

    /**
     * 带优惠信息与附加信息的构造器
     *
     * @param orderType             订单类型
     * @param id                    订单对象的id
     * @param productName           产品名字
     * @param price                 价格
     * @param needUserMailAddress   是否需要用户的邮寄地址
     * @param privilegePrice        优惠后的价格
     * @param privilegeDesc         优惠描述
     * @param buyCountLimit         最大购买数量
     * @param extra                 附加信息（JSON）
     */
    public OrderDoorBell(OrderType orderType, String id, String productName, double price, boolean needUserMailAddress, double privilegePrice, String privilegeDesc, int buyCountLimit, String extra) {
        // Unlike the shorter constructor, which leaves privilegePrice at 0.0, privilegeDesc and
        // extra null and buyCountLimit at 1, this one sets every field from its arguments.
        mOrderType = orderType.ordinal();
        this.id = id;
        this.productName = productName;
        this.price = price;
        this.needUserMailAddress = needUserMailAddress;
        this.privilegePrice = privilegePrice;
        this.privilegeDesc = privilegeDesc;
        this.buyCountLimit = buyCountLimit;
        this.extra = extra;
    }

    /**
     * 是否可以购买多个
     *
     * @return 是否可以购买多个
     */
    public boolean isEnableMultiBuy() {
        // With the default limit of 1 this is false; a limit of 3 makes it true, which the order
        // screen uses to show the quantity controls.
        return buyCountLimit > 1;
    }

    public int getBuyCountLimit() {
        return buyCountLimit;
    }

    public void setBuyCountLimit(int buyCountLimit) {
        this.buyCountLimit = buyCountLimit;
    }

    public JSONObject getData() {
        JSONObject jsonObject;
        // Null or empty extra yields a new empty object; otherwise extra is parsed on every call,
        // so edits to the returned object never reach extra.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence) extra)) {
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed extra is not swallowed: after printing, the JSONException is rethrown
                // unchecked, so callers of getData see a RuntimeException.
                throw new RuntimeException(e);
            }
        } else {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public OrderDoorBell setData(Map keyValues) {
        // A null or empty map leaves extra as it was, so this cannot clear data set earlier; it
        // returns this to allow chaining after the constructor.
        if (MapUtils.isNotEmpty(keyValues)) {
            extra = new JSONObject(keyValues).toString();
        }
        return this;
    }

    public String getId() {
        return id;
    }

    public OrderType getOrderType() {
        // Maps the stored ordinal back; an ordinal past the current enum length throws
        // ArrayIndexOutOfBoundsException.
        return OrderType.values()[mOrderType];
    }

    public double getPrice() {
        return price;
    }

    /**
     * @return 优惠描述
     */
    public String getPrivilegeDesc() {
        return privilegeDesc;
    }

    /**
     * @return 优惠后的价格
     */
    public double getPrivilegePrice() {
        return privilegePrice;
    }

    public void setPrivilegePrice(double privilegePrice) {
        this.privilegePrice = privilegePrice;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isNeedUserMailAddress() {
        return needUserMailAddress;
    }

    public void setPrivilegeDesc(String privilegeDesc) {
        this.privilegeDesc = privilegeDesc;
    }

    public interface ExtraKeys {
        String LUCK_BUY_DOUBLE_TIMES = "luck_buy_double_times";
        String UPDATE_CLASS_RELATED_ORIGINAL_ID = "UPDATE_CLASS_AND_Relted_ORIGINAL_ID";
    }

}
