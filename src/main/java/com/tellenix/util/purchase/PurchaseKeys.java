/*
 * Constants naming the purchase steps for courses and question banks, plus a lottery purchase.
 * Each value is the string identifier, and its meaning is given beside it.
 */
package com.tellenix.util.purchase;

public interface PurchaseKeys {

    String LESSON_COUNSELLING = "LessonCounselling";               //课程咨询
    String LESSON_PURCHASE = "LessonPurchase";               //课程立即购买
    String LESSON_UPGRADE = "LessonUpgrade";               //免费听课升级点击
    String LESSON_TRY_LISTEN = "LessonTryListen";               //免费听课点击
    String LESSON_PAYING = "LessonPaying";               //立即购买支付界面付款
    String LESSON_PAY_OFF = "LessonPayOff";               //立即购买支付界面成功付款
    String TIKU_LIST = "TikuList";               //题库列表
    String TIKU_PURCHASE = "TikuPurchase";               //题库详情购买
    String TIKU_PAY_OFF = "TikuPayOff";               //题库支付完成
    String TIKU_PAYING = "TikuPaying";               //题库支付中
    /**
     * Unlike the others, this value is upper case with an underscore, so any comparison has to
     * match that exact text.
     */
    String LUCK_BUY_IN = "LUCKBUY_IN";               //抽奖购买
}
