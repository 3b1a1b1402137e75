package escode.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tellenix.contract.AppComponent;
import com.tellenix.ui.activity.LuckBuyJoinStateActivity;
import com.tellenix.ui.activity.LuckyBuyActivity;
import com.tellenix.ui.fragment.LuckBuyBondIJoinedFragment;
import com.tellenix.ui.fragment.LuckBuyBondIWinedFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.ShopEndpoints;
import escode.host.AppHost;

/**
 * Job 37: the lucky-buy pages (the course tab's entrance hop) show the current events with their
 * stage and entries, the past winners, the user's entries and wins, from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyBuyTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void showsTheEventsTheWinnersAndTheUsersEntriesAndWins() {
        ShopEndpoints shop = Shop.shop();
        shop.addLuckyEvent("HUSHILOW", 9, "护理精讲班", 1, 2);
        shop.addLuckyEvent("HUSHILOW", 10, "冲刺班", 1, 5);
        shop.join(Shop.USER, 9, 2);          // fills stage 1 alone: the user wins it
        shop.join(Shop.USER, 9, 1);          // and joins stage 2
        shop.join("13900000000", 10, 1);

        Activity main = Shop.main();
        AppComponent.obtain(main).getPageNavigator().start_yiyuangou(main);
        Activity lucky = AppHost.follow();
        assertEquals(LuckyBuyActivity.class, lucky.getClass());
        AppHost.waitUntil("the events", () -> Shop.shows(lucky, "护理精讲班  已参与1/2人次"));
        assertTrue(Shop.shows(lucky, "冲刺班  已参与1/5人次"));
        assertTrue(Shop.shows(lucky, "第2期"));
        assertTrue(Shop.shows(lucky, "恭喜 138****0034 获得第1期护理精讲班"));
        assertTrue(Shop.shows(lucky, "您已参与本期1次"));
        assertTrue(Shop.shows(lucky, "立即参与 ￥1.0"));

        Shop.click(lucky, "我的记录");
        Activity mine = AppHost.follow();
        assertEquals(LuckBuyJoinStateActivity.class, mine.getClass());
        AppHost.waitUntil("the user's entries", () -> Shop.shows(mine, "第1期，参与2次"));
        Fragment joined = page(mine, LuckBuyBondIJoinedFragment.class);
        assertNotNull(Shop.text(joined.getView(), "第2期，参与1次"));
        assertNotNull(Shop.text(joined.getView(), "进行中"));
        assertNotNull(Shop.text(joined.getView(), "已中奖"));
        Fragment wins = page(mine, LuckBuyBondIWinedFragment.class);
        assertNotNull(Shop.text(wins.getView(), "第1期，参与2次"));
        assertNull(Shop.text(wins.getView(), "第2期"));
    }

    private static Fragment page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
