package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static escode.topictab.TopicTab.assertStarted;
import static escode.topictab.TopicTab.click;
import static escode.topictab.TopicTab.clickChild;
import static escode.topictab.TopicTab.clickGroup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.sytatia.shell3.topic.secretyati.AccurateFragment;
import com.tellenix.func.shop.order.OrderActivity;
import com.tellenix.func.topic.Topic3Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.backend.TopicTabEndpoints;
import escode.host.AppHost;

/**
 * Job 10: the predicted questions the backend offers: a user without the question bank VIP gets
 * their sales page and the order; the VIP the account store grants opens them in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PredictedQuestionsTest {
    private static final String USER = "13800000010";

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void sellsThePredictedQuestionsWithoutVipAndOpensThemForTheVip() {
        AccountEndpoints accounts = AppHost.backend().endpoints(AccountEndpoints.class);
        accounts.addUser(USER, "secret10");
        TopicTabEndpoints tab = AppHost.backend().endpoints(TopicTabEndpoints.class);
        tab.setAccuratePrice("HUSHILOW", "88", "押题密卷", 99);
        tab.addAccurateChapter("HUSHILOW", 400, "考前押题", 401, "押题密卷（一）");

        // a logged-in user opens the app: the tab's predicted questions are on sale
        TopicTab.login(USER, "secret10");
        View page = open(AppHost.startMain());
        assertEquals("￥99元,与纸质版押题内容相同", ((TextView) page.findViewById(R.id.tv_tips_desc)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.expandablelistview).getVisibility());
        click(page, R.id.tv_pay);
        Intent order = assertStarted(OrderActivity.class);
        assertEquals("88", order.getStringExtra("product_id"));
        assertEquals(99.0, order.getDoubleExtra("price", 0), 0.001);

        // once the account store grants the VIP, the next start lists them and the player opens them
        accounts.setTopicVip(USER, "HUSHILOW", true);
        TopicTab.login(USER, "secret10");
        page = open(AppHost.launch(new Intent("ixbebex.page.main").setPackage(AppHost.app().getPackageName())));
        ExpandableListView units = page.findViewById(R.id.expandablelistview);
        assertEquals(View.VISIBLE, units.getVisibility());
        clickGroup(units, 0);
        clickChild(units, 0, 0);
        Intent player = assertStarted(Topic3Activity.class);
        assertEquals(401, player.getIntExtra("chapter_id", 0));
        String shown = TopicTab.shown(AppHost.launch(player));
        assertTrue(shown, shown.contains("1/2"));
    }

    /** The predicted questions' sub-tab of the main screen, once loaded. */
    private static View open(Activity main) {
        TopicTab.showSubTab(main, 3);
        View page = TopicTab.page(main, AccurateFragment.class);
        ExpandableListView units = page.findViewById(R.id.expandablelistview);
        AppHost.waitUntil("the predicted questions", () -> page.findViewById(R.id.rl_tips).getVisibility() == View.VISIBLE
                || units.getVisibility() == View.VISIBLE && units.getExpandableListAdapter() != null);
        return page;
    }

    private static void click(View page, int id) {
        TopicTab.click(page.findViewById(id));
    }
}
