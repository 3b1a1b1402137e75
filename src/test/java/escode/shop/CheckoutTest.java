package escode.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.ui.dialog.OrderSuccessDialogFgt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.ShopEndpoints;
import escode.host.AppHost;

/**
 * Job 34: a course's buy button opens the order page with the product, its price and the user's
 * coupons; the stand-in billing leaves the order unpaid and the page says so; once the test marks
 * the order paid, paying again shows the success dialog and the user owns the course.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void anOrderStaysUnpaidUntilThePaymentIsMarkedThenTheCourseIsOwned() {
        Shop.courses().addCourse(102, "冲刺班", 198);
        Shop.shop().setCoupons(Shop.USER, 2);
        Activity main = Shop.main();
        AppHost.selectTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> Shop.shows(main, "冲刺班"));
        Shop.click(main, "冲刺班");
        Activity guide = AppHost.follow();
        AppHost.waitUntil("the sales page", () -> Shop.shows(guide, "立即报名"));
        Shop.click(guide, "立即报名");

        // the product, the coupons it may use (1 yuan each) and what is left to pay; no address for a course
        Activity order = AppHost.follow();
        AppHost.waitUntil("the coupons", () -> Shop.shows(order, "使用优惠券抵扣2元（共2张）"));
        assertTrue(Shop.shows(order, "冲刺班"));
        assertTrue(Shop.shows(order, "￥196.0"));
        assertEquals(View.GONE, order.findViewById(R.id.ll_main_info).getVisibility());

        // Alipay (stand-in) pays nothing: the server has the order unpaid and the page says so
        Shop.click(order.findViewById(R.id.bt_pay));
        AlertDialog unpaid = (AlertDialog) Shop.waitForDialog("支付未完成");
        ShopEndpoints.Order submitted = Shop.shop().order(Shop.orderNo(order));
        assertFalse(submitted.paid);
        assertEquals(196.0, submitted.actualAmount, 0.001);
        assertEquals(2, submitted.coupons);
        assertFalse(Shop.courses().owns(Shop.USER, 102));

        // the platform reports the payment (the test's own call); trying again finds the order paid
        Shop.shop().markPaid(submitted.orderNo);
        Shop.click(unpaid.getButton(DialogInterface.BUTTON_POSITIVE));
        FragmentActivity page = (FragmentActivity) order;
        AppHost.waitUntil("the success dialog", () -> page.getSupportFragmentManager().findFragmentByTag(OrderSuccessDialogFgt.TAG) != null);
        DialogFragment success = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(OrderSuccessDialogFgt.TAG);
        assertTrue(Shop.text(success.getDialog().getWindow().getDecorView(), "冲刺班") != null);
        assertTrue(Shop.courses().owns(Shop.USER, 102));
        assertEquals(0, Shop.shop().coupons(Shop.USER));

        // the course tab reloads on the paid order and lists the course as the user's
        AppHost.waitUntil("the course tab to list the course as bought", () -> Shop.shows(main, "已购买1个课程"));
    }
}
