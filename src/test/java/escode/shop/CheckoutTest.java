/*
 * Drives a course purchase through the order page twice. First a trial account presses pay, and
 * that press must reach no order endpoint. Then the user with coupons orders, and the payment step
 * leaves the order unpaid until the test marks it paid itself. The retry on the unpaid dialog then
 * finds the order paid, shows the success dialog, grants the course and spends the coupons. A last
 * order checks that coupons never bring a total below 1 yuan.
 */
package escode.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.ui.dialog.OrderSuccessDialogFgt;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import escode.backend.ShopEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 34: a course's buy button opens the order page; a trial (audition) account's takes no order.
 * The user's shows the product, its price and the user's coupons; the stand-in billing leaves the
 * order unpaid and the page says so; once the test marks the order paid, paying again shows the
 * success dialog and the user owns the course. The coupons leave at least 1 yuan to pay.
 */
public class CheckoutTest extends Hosted {
    /**
     * A second account, flagged as audition before the app starts; the order page refuses it.
     */
    private static final String TRIAL = "13800000035";

    @Test
    public void anOrderStaysUnpaidUntilThePaymentIsMarkedThenTheCourseIsOwned() {
        Shop.courses().addCourse(102, "冲刺班", 198);
        Shop.courses().addCourse(103, "体验课", 10.5);
        Shop.shop().setCoupons(Shop.USER, 2);
        AppHost.user(Shop.USER, Shop.PASSWORD);
        // Both accounts are registered up front, so the later login to the user needs no further
        // setup.
        AppHost.user(TRIAL, Shop.PASSWORD).audition = true;
        Activity main = AppHost.startMain(TRIAL, Shop.PASSWORD);

        // a trial (audition) account's order page takes no order
        Activity refused = Shop.orderPage(main, "冲刺班");
        AppHost.click(refused, R.id.bt_pay);
        AppHost.waitUntil("the refusal", () -> AppHost.shows(refused, "试听账号不能购买"));
        AppHost.settle(500);
        assertNull(Shop.shop().order(Shop.orderNo(refused)));
        // Scans every request the backend received, so not even the order-preparation call may
        // have been made.
        assertFalse(AppHost.backend().requests().toString().contains("prepared_order"));

        // the user's order: the product, the coupons it may use (1 yuan each) and what is left to pay; no address for a course
        AppHost.login(Shop.USER, Shop.PASSWORD);
        Activity order = Shop.orderPage(main, "冲刺班");
        // Two coupons at 1 yuan each take 2 off the price of 198, so the page shows 196.0.
        AppHost.waitUntil("the coupons", () -> AppHost.shows(order, "使用优惠券抵扣2元（共2张）"));
        assertTrue(AppHost.shows(order, "冲刺班"));
        assertTrue(AppHost.shows(order, "￥196.0"));
        // A course needs no shipping address, so the address block stays hidden.
        assertEquals(View.GONE, order.findViewById(R.id.ll_main_info).getVisibility());

        // Alipay (stand-in) pays nothing: the server has the order unpaid and the page says so;
        // Umeng (log on) takes the pay event, which has no values, without refusing it
        UMConfigure.setLogEnabled(true);
        // Logging is turned on first, so that a refusal of an empty event map would reach
        // ShadowLog, which the next assertion checks.
        AppHost.click(order, R.id.bt_pay);
        AppHost.waitForDialog("支付未完成");
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("事件属性集合map没有加入K-V值")));
        ShopEndpoints.Order submitted = Shop.shop().order(Shop.orderNo(order));
        assertFalse(submitted.paid);
        assertEquals(196.0, submitted.actualAmount, 0.001);
        assertEquals(2, submitted.coupons);
        assertFalse(Shop.courses().owns(Shop.USER, 102));

        // the platform reports the payment (the test's own call); trying again finds the order paid
        Shop.shop().markPaid(submitted.orderNo);
        // The order was marked paid before this press, so the retry behind the dialog's positive
        // button sees a paid order.
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil("the success dialog", () -> AppHost.fragment(order, OrderSuccessDialogFgt.TAG) != null);
        DialogFragment success = (DialogFragment) AppHost.fragment(order, OrderSuccessDialogFgt.TAG);
        assertTrue(AppHost.shows(success.getDialog(), "冲刺班"));
        assertTrue(Shop.courses().owns(Shop.USER, 102));
        // Both coupons used on the paid order are gone.
        assertEquals(0, Shop.shop().coupons(Shop.USER));

        // the course tab reloads on the paid order and lists the course as the user's
        AppHost.waitUntil("the course tab to list the course as bought", () -> AppHost.shows(main, "已购买1个课程"));

        // a total of 10.5 with more coupons than it: 9 are taken off, at least 1 yuan is left to pay
        Shop.shop().setCoupons(Shop.USER, 20);
        Activity small = Shop.orderPage(main, "体验课");
        AppHost.waitUntil("the coupons", () -> AppHost.shows(small, "使用优惠券抵扣9元（共20张）"));
        assertTrue(AppHost.shows(small, "￥1.5"));
    }
}
