/*
 * Seeds two lucky-buy events with entries, enables the feature for the product, and follows the
 * course tab's image entrance to three pages: the events page, the user's record page and one
 * event's order page. The join calls decide every figure these pages show. The user's two entries
 * fill stage 1 of event 9 and win it, one more entry opens stage 2, and another account's entry
 * counts toward event 10. The order page must count up to the event's per-join limit and charge
 * for each entry.
 */
package escode.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.sytatia.escode.R;

import com.tellenix.contract.widget.SpecialHeightImageView;
import com.tellenix.ui.activity.LuckBuyJoinStateActivity;
import com.tellenix.ui.activity.LuckyBuyActivity;
import com.tellenix.ui.fragment.LuckBuyBondIJoinedFragment;
import com.tellenix.ui.fragment.LuckBuyBondIWinedFragment;

import org.junit.Test;

import escode.backend.ShopEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 37: the lucky-buy pages, opened from the course tab's entrance, show the current events with
 * their stage and entries, the past winners, the user's entries and wins, from the stand-in.
 */
public class LuckyBuyTest extends Hosted {
    @Test
    public void showsTheEventsTheWinnersAndTheUsersEntriesAndWins() {
        ShopEndpoints shop = Shop.shop();
        // The last two arguments match the entry price of 1.0 and the stage size of 2 that the
        // events page shows below ("立即参与 ￥1.0", "1/2").
        shop.addLuckyEvent("HUSHILOW", 9, "护理精讲班", 1, 2);
        shop.addLuckyEvent("HUSHILOW", 10, "冲刺班", 1, 5).limitCount = 3;  // the user may join it 3 times at once
        // Two entries fill a two-entry stage, so stage 1 closes with the user as its only entrant
        // and its winner.
        shop.join(Shop.USER, 9, 2);          // fills stage 1 alone: the user wins it
        // This entry is the first of two in stage 2, hence "已参与1/2人次" and "第2期".
        shop.join(Shop.USER, 9, 1);          // and joins stage 2
        shop.join("13900000000", 10, 1);
        // The tab needs a course to list; without one it shows no entrance either.
        Shop.courses().addCourse(101, "护理精讲班", 398);  // a tab with no course shows none of it
        Shop.courses().enableLuckBuy("HUSHILOW");

        Activity main = AppHost.startMain(Shop.USER, Shop.PASSWORD);
        AppHost.selectTab(main, "课程");
        // The entrance has no text to click, so it is found by its view class.
        AppHost.waitUntil("the lucky-buy entrance", () -> AppHost.find(main, SpecialHeightImageView.class) != null);
        AppHost.click(AppHost.find(main, SpecialHeightImageView.class));
        Activity lucky = AppHost.follow();
        assertEquals(LuckyBuyActivity.class, lucky.getClass());
        AppHost.waitUntil("the events", () -> AppHost.shows(lucky, "护理精讲班  已参与1/2人次"));
        assertTrue(AppHost.shows(lucky, "冲刺班  已参与1/5人次"));
        assertTrue(AppHost.shows(lucky, "第2期"));
        assertTrue(AppHost.shows(lucky, "恭喜 138****0034 获得第1期护理精讲班"));
        assertTrue(AppHost.shows(lucky, "您已参与本期1次"));
        assertTrue(AppHost.shows(lucky, "立即参与 ￥1.0"));

        AppHost.click(lucky, "我的记录");
        Activity mine = AppHost.follow();
        assertEquals(LuckBuyJoinStateActivity.class, mine.getClass());
        AppHost.waitUntil("the user's entries", () -> AppHost.shows(mine, "第1期，参与2次"));
        // The joined fragment lists both of the user's stages: stage 2 still running and stage 1
        // won.
        Fragment joined = AppHost.fragment(mine, LuckBuyBondIJoinedFragment.class);
        assertNotNull(AppHost.text(joined, "第2期，参与1次"));
        assertNotNull(AppHost.text(joined, "进行中"));
        assertNotNull(AppHost.text(joined, "已中奖"));
        Fragment wins = AppHost.fragment(mine, LuckBuyBondIWinedFragment.class);
        assertNotNull(AppHost.text(wins, "第1期，参与2次"));
        // The wins fragment holds only the won stage 1.
        assertNull(AppHost.text(wins, "第2期"));

        // joining 冲刺班, the order page counts up to its limit of 3 and charges for each
        AppHost.click(lucky, "冲刺班");
        AppHost.click(lucky, "立即参与 ￥1.0");
        Activity order = AppHost.follow();
        TextView pay = order.findViewById(R.id.tv_count);
        AppHost.waitUntil("the price", () -> "￥1.0".equals(pay.getText().toString()));
        // Two presses from 1 reach the limit of 3, and the price follows: 3 × 1.0 = ￥3.0.
        AppHost.click(order, R.id.tv_add_count);
        AppHost.click(order, R.id.tv_add_count);
        assertEquals("3", ((TextView) order.findViewById(R.id.tv_show_count)).getText().toString());
        assertEquals("￥3.0", pay.getText().toString());
    }
}
