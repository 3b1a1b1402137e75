/*
 * Drives the main screen against stubbed backend endpoints and checks the question-bank tab end to
 * end. A banner and a user are registered before the main screen starts, so the first load already
 * sees them. The test then checks the banner and the sub-tab titles, and that a banner click opens
 * its link in the in-app browser. The daily-training entry only shows a toast while no paper
 * exists. After a paper is added and the user logs in again, that entry opens the test-paper
 * screen. The remaining shortcut buttons each open their own screen.
 */
package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.sytatia.escode.R;
import com.tellenix.func.testpaper.TestPaperActivity;
import com.tellenix.page.powerup.PowerUpActivity;
import com.tellenix.ui.activity.AnswerActivity;
import com.tellenix.ui.activity.EsBrowserActivity;
import com.tellenix.ui.activity.PapersRankActivity;

import java.util.Collections;

import org.junit.Test;

import escode.backend.PracticeEndpoints;
import escode.backend.TopicTabEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 6: the question-bank tab, its banner and daily-training entry from the backend, its shortcut buttons. */
public class TopicLibTabTest extends Hosted {
    private static final String LINK = "http://www.learning-app.example/activity/spring.html";

    @Test
    public void showsBannerAndSubTabsAndOpensTheShortcutScreens() {
        TopicTabEndpoints tab = AppHost.endpoints(TopicTabEndpoints.class);
        tab.addBanner("HUSHILOW", "spring.png", LINK);
        AppHost.user("13800000006", "secret6");

        Activity main = AppHost.startMain();
        ViewGroup banner = main.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The pager is the banner's first child, and one page means the single banner added above
        // has loaded.
        AppHost.waitUntil("the banner", () -> pages.getChildCount() == 1);
        String screen = AppHost.describe(main);
        for (String title : new String[]{"章节练习", "模拟考试", "历年真题", "绝密押题", "第一单元 基础护理学"}) {
            assertTrue(screen, screen.contains(title));
        }

        // the banner opens its link in the app's browser
        pages.getChildAt(0).performClick();
        // The launched activity's intent must carry the banner link as its "url" extra.
        assertEquals(LINK, AppHost.started(EsBrowserActivity.class).getStringExtra("url"));

        // no daily test runs for the product: a notice, no screen
        AppHost.click(main, R.id.tv_meiri_jinsai);
        assertEquals("此功能暂未启", AppHost.toast());
        // No started activity confirms the click produced only the notice.
        assertNull(AppHost.nextStarted());

        // once a daily test runs, the entry is read again when the user changes (the login) and opens it
        long now = System.currentTimeMillis();
        // The window opened a minute ago and closes in an hour, so the paper is running now.
        AppHost.endpoints(PracticeEndpoints.class).addPaper("HUSHILOW", "daily1", now - 60_000, now + 3_600_000, 30,
                Collections.singletonMap("1001", "B"));
        AppHost.login("13800000006", "secret6");
        // Two requests cover the first load plus the reload after login, and the settle lets the
        // screen apply the new entry before the click.
        AppHost.waitUntil("the daily training info of the user", () -> AppHost.requests("/testpaper/HUSHILOW/info.do") >= 2);
        AppHost.settle(500);
        AppHost.click(main, R.id.tv_meiri_jinsai);
        AppHost.started(TestPaperActivity.class);

        AppHost.click(main, R.id.tv_gaopin_kaoti);
        AppHost.started(PapersRankActivity.class);
        AppHost.click(main, R.id.tv_power_up);
        AppHost.started(PowerUpActivity.class);
        AppHost.click(main, R.id.tv_answer_question);
        AppHost.started(AnswerActivity.class);
    }
}
