/*
 * Holds the state of one order page and derives its prices: the product set by initProduct, the
 * count, the user's coupon count and choice, and the mail address. Every change to count, product
 * or coupon choice goes through computePayPrice, which stores the amount to pay in payPrice;
 * getPayPrice only returns that stored value. initProduct has to come first, since the count and
 * price methods read the product without a null check.
 */
package com.tellenix.func.shop.order;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tellenix.ui.activity.InputMailAddressActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 订单信息：订单号、购买的产品、数量、点券(优惠券)抵扣、邮寄地址与实付金额。
 * <p>
 * Prices: the unit price is the privilege price when one below the original price is given,
 * otherwise the original price. The total is unit price × count, and each coupon takes 1 yuan off
 * the total when the user chooses to use coupons. A coupon count of -1 means it could not be
 * fetched.
 */
public class OrderInfo {

    /**
     * 本次下单的订单号，页面创建时生成，提交订单、支付与确认订单都用它。
     */
    private final String orderId;

    /**
     * Null until initProduct; getUnitPrice and setBuyCount throw NullPointerException before that.
     */
    private OrderDoorBell orderDoorBell;

    @NonNull
    private InputMailAddressActivity.OrderMailFgtDoorBell mailInfo = new InputMailAddressActivity.OrderMailFgtDoorBell();

    private int buyCount = 1;

    /**
     * 用户拥有的点券数量，-1 表示获取失败
     */
    private int bondCount;

    /**
     * True only when the user chose coupons and bondCount is above zero.
     */
    private boolean useBond;

    /**
     * 实际使用的点券数量(每张抵扣1元)
     */
    private int deduction;

    /**
     * Changes only in computePayPrice; setMaxDeduction does not recompute it, so computePayPrice
     * has to be called after a new coupon count.
     */
    private double payPrice;

    public OrderInfo(Context context) {
        this.orderId = createOrderId();
    }

    /**
     * For example "20180312142501123" followed by four random digits.
     */
    private static String createOrderId() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return time + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
    }

    public void initProduct(@NonNull OrderDoorBell orderDoorBell) {
        this.orderDoorBell = orderDoorBell;
        // A new product always starts at a count of 1, priced with the coupon choice already made.
        this.buyCount = 1;
        computePayPrice(useBond);
    }

    public OrderDoorBell getProduct() {
        return orderDoorBell;
    }

    public OrderDoorBell getOrderDoorBell() {
        return orderDoorBell;
    }

    public String getOrderId() {
        return orderId;
    }

    // ------------------------------------------------------------------ 数量

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * @return false, leaving the count as it was, when the count is below 1 or above the limit
     */
    public boolean setBuyCount(int count) {
        // A limit of 0 or below still allows a count of 1; with a limit of 5, setBuyCount(6)
        // returns false and keeps the old count.
        if (count < 1 || count > Math.max(1, orderDoorBell.getBuyCountLimit())) {
            return false;
        }
        buyCount = count;
        computePayPrice(useBond);
        return true;
    }

    public boolean increaseBuyCount() {
        return setBuyCount(buyCount + 1);
    }

    public boolean decreaseBuyCount() {
        return setBuyCount(buyCount - 1);
    }

    // ------------------------------------------------------------------ 价格

    public double getUnitPrice() {
        double price = orderDoorBell.getPrice();
        double privilegePrice = orderDoorBell.getPrivilegePrice();
        // For example, price 99 with privilege 59 gives 59, while privilege 0 or 120 gives 99.
        if (privilegePrice > 0 && privilegePrice < price) {
            return privilegePrice;
        }
        return price;
    }

    /**
     * 商品总价(未使用点券)
     */
    public double getTotalPrice() {
        // BigDecimal.valueOf goes through the double's decimal text, so 19.9 × 3 gives 59.7 rather
        // than a binary rounding error.
        return round(BigDecimal.valueOf(getUnitPrice()).multiply(BigDecimal.valueOf(buyCount)));
    }

    /**
     * 原价，即未使用点券时应付的金额
     */
    public double getOriginalPrice() {
        return getTotalPrice();
    }

    /**
     * 实付金额
     */
    public double getPayPrice() {
        return payPrice;
    }

    /**
     * 设置可用的点券数量；-1 表示获取失败，此时不使用点券
     */
    public void setMaxDeduction(int count) {
        this.bondCount = count;
    }

    public int getBondCount() {
        return bondCount;
    }

    public boolean isUseBond() {
        return useBond;
    }

    /**
     * 本单使用的点券数量
     */
    public int getDeduction() {
        return useBond ? deduction : 0;
    }

    /**
     * 点券抵扣的金额(元)
     */
    public int getDiscount() {
        return getDeduction();
    }

    /**
     * Coupons apply only when the user has some. The deduction leaves at least 1 yuan to pay on
     * totals above 1 yuan, and nothing is taken off smaller totals.
     */
    public void computePayPrice(boolean useBond) {
        double total = getTotalPrice();
        // A bondCount of 0 or -1 turns coupon use off even when the user asked for it.
        this.useBond = useBond && bondCount > 0;
        // A total of 35.5 with 50 coupons: floor 35 minus 1 allows 34 coupons, so payPrice is 1.5.
        // A total of 0.8 gives max(0, -1) = 0, so nothing is deducted.
        int maxByPrice = Math.max(0, (int) Math.floor(total) - 1);
        deduction = this.useBond ? Math.min(bondCount, maxByPrice) : 0;
        payPrice = round(BigDecimal.valueOf(total).subtract(BigDecimal.valueOf(deduction)));
    }

    private static double round(BigDecimal value) {
        // Two decimal places with halves rounded upward, so 2.345 becomes 2.35.
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // ------------------------------------------------------------------ 邮寄地址

    @NonNull
    public InputMailAddressActivity.OrderMailFgtDoorBell getMailInfo() {
        return mailInfo;
    }

    @NonNull
    public InputMailAddressActivity.OrderMailFgtDoorBell getMailDoorBell() {
        return mailInfo;
    }

    public void setMailInfo(InputMailAddressActivity.OrderMailFgtDoorBell mailInfo) {
        if (mailInfo != null) {
            this.mailInfo = mailInfo;
        }
    }
}
