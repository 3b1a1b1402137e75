/*
 * Seeds a predicted-questions product priced 99 and a unit with one chapter, then opens the tab
 * twice. Without VIP, the tab shows the sales tips, hides the chapter list and sends the pay
 * button to the order page at that price. After the account endpoints grant VIP, a new main screen
 * lists the unit, and its chapter opens two questions in the player. The open helper waits for
 * whichever of these two states the tab settles into.
 */
package escode.topictab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.sytatia.shell3.topic.secretyati.AccurateFragment;
import com.tellenix.func.shop.order.OrderActivity;
import com.tellenix.func.topic.Topic3Activity;

import org.junit.Test;

import escode.backend.AccountEndpoints;
import escode.backend.TopicTabEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 10: the predicted questions the backend offers: a user without the question bank VIP gets
 * their sales page and the order; the VIP the account store grants opens them in the player.
 */
public class PredictedQuestionsTest extends Hosted {
    private static final String USER = "13800000010";

    @Test
    public void sellsThePredictedQuestionsWithoutVipAndOpensThemForTheVip() {
        AccountEndpoints accounts = AppHost.endpoints(AccountEndpoints.class);
        AppHost.user(USER, "secret10");
        TopicTabEndpoints tab = AppHost.endpoints(TopicTabEndpoints.class);
        // Product id 88 and price 99 reappear in the tips text and in the order intent.
        tab.setAccuratePrice("HUSHILOW", "88", "押题密卷", 99);
        // Unit 400 holds chapter 401, the chapter the player must open.
        tab.addAccurateChapter("HUSHILOW", 400, "考前押题", 401, "押题密卷（一）");

        // a logged-in user opens the app: the tab's predicted questions are on sale
        AppHost.login(USER, "secret10");
        View page = open(AppHost.startMain());
        assertEquals("￥99元,与纸质版押题内容相同", ((TextView) page.findViewById(R.id.tv_tips_desc)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.expandablelistview).getVisibility());
        AppHost.click(page, R.id.tv_pay);
        Intent order = AppHost.started(OrderActivity.class);
        assertEquals("88", order.getStringExtra("product_id"));
        assertEquals(99.0, order.getDoubleExtra("price", 0), 0.001);

        // once the account store grants the VIP, the next start lists them and the player opens them
        accounts.setTopicVip(USER, "HUSHILOW", true);
        AppHost.login(USER, "secret10");
        // A new main screen, started by its action within this package, makes the tab load again
        // with VIP.
        page = open(AppHost.launch(new Intent("ixbebex.page.main").setPackage(AppHost.app().getPackageName())));
        ExpandableListView units = page.findViewById(R.id.expandablelistview);
        assertEquals(View.VISIBLE, units.getVisibility());
        AppHost.clickGroup(units, 0);
        AppHost.clickChild(units, 0, 0);
        Intent player = AppHost.started(Topic3Activity.class);
        assertEquals(401, player.getIntExtra("chapter_id", 0));
        Activity questions = AppHost.launch(player);
        AppHost.waitUntil("1/2 on " + AppHost.describe(questions), () -> AppHost.shows(questions, "1/2"));
    }

    /** The predicted questions' sub-tab of the main screen, once loaded. */
    private static View open(Activity main) {
        AppHost.selectTab(main, "绝密押题");
        View page = AppHost.fragment(main, AccurateFragment.class).getView();
        ExpandableListView units = page.findViewById(R.id.expandablelistview);
        // The wait ends when either the tips show (no VIP) or the list shows with its adapter set
        // (VIP), whichever comes first.
        AppHost.waitUntil("the predicted questions", () -> page.findViewById(R.id.rl_tips).getVisibility() == View.VISIBLE
                || units.getVisibility() == View.VISIBLE && units.getExpandableListAdapter() != null);
        return page;
    }
}
