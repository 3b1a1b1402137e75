/*
 * Builds the user's book orders in the shop endpoints, one of them shipped with two tracking
 * entries, plus one order for another account. It then walks from the Mine tab to the order list
 * and checks what the list shows. Only the user's two orders may appear, with the unshipped one
 * marked as not yet shipped. Expanding the shipped order must list its traces, newest first.
 */
package escode.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.sytatia.escode.R;
import com.tellenix.ui.activity.OrderListActivity;

import org.junit.Test;

import escode.backend.ShopEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 36: the Mine tab's book orders list the user's paid book orders the stand-in holds, with
 * the express company's tracking of those shipped.
 */
public class BookOrdersTest extends Hosted {
    @Test
    public void listsTheUsersBookOrdersAndTracksTheShippedOne() {
        Shop.courses().addBook(201, "护理学教材", 58);
        Shop.courses().addBook(202, "护理习题集", 36);
        ShopEndpoints shop = Shop.shop();
        shop.addBookOrder("2026010100001", Shop.USER, 202, "张三丰", "13800000000", "武汉市珞喻路100号");
        shop.addBookOrder("2026010200002", Shop.USER, 201, "张三丰", "13800000000", "武汉市珞喻路100号");
        // Only this order gets a carrier and a tracking number; the other stays unshipped, which
        // the list reports as not yet shipped.
        shop.ship("2026010200002", "SF", "SF1001");
        shop.addTrace("SF", "SF1001", "2026-01-02 09:00", "武汉 已揽收", 1);
        shop.addTrace("SF", "SF1001", "2026-01-03 10:00", "北京 派送中", 2);
        // This order belongs to a different account, so its number must never appear in this
        // user's list.
        shop.addBookOrder("2026010300003", "13900000000", 202, "李四", "13900000000", "北京市长安街1号");

        Activity main = AppHost.startMain(Shop.USER, Shop.PASSWORD);
        AppHost.selectTab(main, "我的");
        AppHost.click(main, R.id.rl_order_list);
        Activity list = AppHost.follow();
        assertEquals(OrderListActivity.class, list.getClass());
        // The list loads asynchronously, so the test waits on one book title before asserting
        // anything about the list.
        AppHost.waitUntil("the book orders", () -> AppHost.shows(list, "护理习题集"));

        assertTrue(AppHost.shows(list, "订单号：2026010200002"));
        assertTrue(AppHost.shows(list, "护理学教材"));
        assertTrue(AppHost.shows(list, "暂未发货"));
        assertFalse(AppHost.shows(list, "2026010300003"));

        // the shipped order shows its express state; opening it lists the journey, newest first
        AppHost.click(list, "运输中  查看物流");
        assertTrue(AppHost.shows(list, "运输中  收起"));
        assertTrue(AppHost.shows(list, "北京 派送中"));
        ExpandableListView orders = list.findViewById(R.id.expandablelistview);
        // Child 1 of group 0 is the older trace, listed below the newest one. Selecting it scrolls
        // it into view, so the text check can find it once the list has settled.
        orders.setSelectedChild(0, 1, true);
        AppHost.settle(300);
        assertTrue(AppHost.shows(list, "武汉 已揽收"));
    }
}
