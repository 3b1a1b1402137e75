/*
 * Opens a book from the course tab and checks that its order page sends no order to the server
 * until a shipping address comes back from the address page. The address page's result is handed
 * to the order page by hand, because under Robolectric a finishing activity's result reaches its
 * caller only through receiveResult. The second pay press then submits the order with the address,
 * and the order stays unpaid.
 */
package escode.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.func.shop.order.OrderActivity;
import com.tellenix.ui.activity.InputMailAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import escode.host.AppHost;
import escode.host.Hosted;
import xzh.com.addresswheel_master.view.ChooseAddressWheel;

/**
 * Job 35: a book of the course tab opens its page with its price; buying opens the order page,
 * which takes no order until the user gives a shipping address.
 */
public class BuyBookTest extends Hosted {
    @Test
    public void aBookPageShowsItsPriceAndItsOrderNeedsAnAddress() {
        Shop.courses().addBook(201, "护理学教材", 58);
        Activity main = AppHost.startMain(Shop.USER, Shop.PASSWORD);
        AppHost.selectTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> AppHost.shows(main, "护理学教材"));
        AppHost.click(main, "护理学教材");
        Activity book = AppHost.follow();
        AppHost.waitUntil("the book's price", () -> AppHost.shows(book, "￥58.0"));

        AppHost.click(book, "立即购买");
        // The buy button starts the order page by intent; launching that intent gives an activity
        // the test can drive.
        Intent started = AppHost.started(OrderActivity.class);
        Activity order = AppHost.launch(started);
        assertTrue(AppHost.shows(order, "护理学教材"));
        assertTrue(AppHost.shows(order, "￥58.0"));

        // without an address the order is not submitted
        AppHost.click(order, R.id.bt_pay);
        AppHost.settle(500);
        // The order number shown on the page has no server record while the address is missing.
        assertNull(Shop.shop().order(Shop.orderNo(order)));

        // the address the user gives (the region picked on the wheel) comes back to the order page
        AppHost.click(order, "请填写收货地址");
        Intent input = AppHost.started(InputMailAddressActivity.class);
        Activity mail = AppHost.launch(input);
        ((TextView) mail.findViewById(R.id.id_et_name)).setText("张三丰");
        ((TextView) mail.findViewById(R.id.id_et_number)).setText("13800000000");
        AppHost.settle(300);
        AppHost.click(mail, R.id.id_et_address_country);
        // The country field opens the region wheel dialog. Confirming it with the platform's OK
        // label accepts the wheel's default region, which the assertion below expects as Beijing,
        // Dongcheng.
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel instanceof ChooseAddressWheel);
        AppHost.click(wheel, AppHost.app().getString(android.R.string.ok));
        ((TextView) mail.findViewById(R.id.id_et_address_street)).setText("珞喻路一百号");
        AppHost.click(mail, R.id.id_btn_submit);
        assertTrue(mail.isFinishing());
        // Passes the address page's result code and intent to the order page, as if it had
        // returned through startActivityForResult.
        shadowOf(order).receiveResult(input, shadowOf(mail).getResultCode(), shadowOf(mail).getResultIntent());
        AppHost.settle(300);
        assertTrue(AppHost.shows(order, "北京市 北京市 东城区 珞喻路一百号"));

        // now the order goes to the server with the address (and stays unpaid)
        AppHost.click(order, R.id.bt_pay);
        AppHost.waitForDialog("支付未完成");
        // The server stores the region and the street without the space that the page shows
        // between them.
        assertEquals("北京市 北京市 东城区珞喻路一百号", Shop.shop().order(Shop.orderNo(order)).address);
        assertFalse(Shop.shop().order(Shop.orderNo(order)).paid);
    }
}
