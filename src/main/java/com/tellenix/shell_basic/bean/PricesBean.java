/*
 * Read-only product record filled from JSON. Besides plain getters, it derives one value, the
 * undiscounted price, from price and discount. The boolean flags each describe one thing a course
 * includes or allows, and they are independent of each other.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;

/**
 * A product on sale (a course, a book, a question bank), as the price endpoints return it.
 * Prices are in yuan, discount is a percentage of the original price (100 means no discount).
 */
@Keep
public class PricesBean {
    private int id;
    private String name;
    private String memo;
    private double price;
    /**
     * Starts at 100, so a reply that omits discount reads as full price, and getOriginalPrice then
     * returns the price itself.
     */
    private int discount = 100;
    private String adpic;
    private String url;
    private int clickNum;
    private boolean sendTopic;
    private String livevip;
    private boolean ishot;
    private boolean isshu;
    private boolean isxiti;
    private boolean goumai;
    private int relationCourseId;
    private int relationCoursePrice;
    private int itemType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMemo() {
        return memo;
    }

    public double getPrice() {
        return price;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * The price before the discount, rounded to whole yuan; price 80 at discount 80 gives 100.
     */
    public long getOriginalPrice() {
        // Discounts of 0 or below and of 100 or above count as no discount. At 0, the division
        // below would give infinity, which Math.round turns into Long.MAX_VALUE.
        if (discount <= 0 || discount >= 100) {
            return Math.round(price);
        }
        // Dividing by the fraction undoes the discount: price 99 at discount 85 gives 99 / 0.85 =
        // 116.47, which rounds to 116.
        return Math.round(price / (discount / 100.0));
    }

    public String getAdpic() {
        return adpic;
    }

    public String getUrl() {
        return url;
    }

    public int getClickNum() {
        return clickNum;
    }

    /**
     * The course comes with the question bank.
     */
    public boolean isSendTopic() {
        return sendTopic;
    }

    /**
     * Non-empty when the course includes live lessons.
     */
    public String getLivevip() {
        return livevip;
    }

    public boolean ishot() {
        return ishot;
    }

    /**
     * A book is shipped with the course.
     */
    public boolean isshu() {
        return isshu;
    }

    /**
     * Printed exercises are shipped with the course.
     */
    public boolean isxiti() {
        return isxiti;
    }

    /**
     * The product can be bought in the app.
     */
    public boolean isGoumai() {
        return goumai;
    }

    /**
     * The course an upgrade leads to.
     */
    public int getRelationCourseId() {
        return relationCourseId;
    }

    /**
     * The price of the upgrade to the related course.
     */
    public int getRelationCoursePrice() {
        return relationCoursePrice;
    }

    public int getItemType() {
        return itemType;
    }
}
