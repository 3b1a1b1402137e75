/*
 * Sets a question bank price of 200 with a discount of 80. A non-VIP account must see the VIP
 * tips, and the tips' pay button must open the order page at 160.0. After the account endpoints
 * grant VIP and the user logs in again, the tips must be hidden and the exam chapter must open in
 * exam mode.
 */
package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.sytatia.escode.R;
import com.sytatia.shell3.topic.practicetest.PracticeTestFragment;
import com.tellenix.business.topic.topicModePerformers.ExamModePerformer;
import com.tellenix.func.shop.order.OrderActivity;
import com.tellenix.func.topic.Topic3Activity;

import org.junit.Test;

import escode.backend.AccountEndpoints;
import escode.backend.TopicTabEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 8: a mock exam is for the question bank VIP: others get the VIP tips with the way to the
 * order page at the backend's price; the VIP the account store grants opens the exam.
 */
public class MockExamTest extends Hosted {
    @Test
    public void refusesTheExamWithoutVipAndOffersTheOrderThenOpensItForTheVip() {
        AccountEndpoints accounts = AppHost.endpoints(AccountEndpoints.class);
        AppHost.user("13800000008", "secret8");
        // The price carried by the order intent comes out as 200 × 80 / 100 = 160.
        AppHost.endpoints(TopicTabEndpoints.class).setTopicPrice("HUSHILOW", 31, "题库VIP", 200, 80);
        Activity main = AppHost.startMain("13800000008", "secret8");
        AppHost.selectTab(main, "模拟考试");
        View page = AppHost.fragment(main, PracticeTestFragment.class).getView();
        ExpandableListView exams = page.findViewById(R.id.expandablelistview);
        AppHost.waitUntil("the mock exams", () -> exams.getExpandableListAdapter() != null
                && exams.getExpandableListAdapter().getGroupCount() == 1);
        // The tips banner shows while the account lacks VIP.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_notvip_tip).getVisibility());

        // not a VIP: the tips, whose pay button opens the order at the discounted price
        AppHost.clickGroup(exams, 0);
        // Tapping the exam group starts nothing; it opens the dialog fragment tagged "dialog"
        // instead.
        assertNull(AppHost.nextStarted());
        AppHost.click(AppHost.fragment(main, "dialog").getView().findViewById(R.id.tv_pay));
        // The dialog closes once its pay button has started the order page.
        AppHost.waitUntil("the order page", () -> AppHost.fragment(main, "dialog") == null);
        Intent order = AppHost.started(OrderActivity.class);
        assertEquals("31", order.getStringExtra("product_id"));
        assertEquals(160.0, order.getDoubleExtra("price", 0), 0.001);

        // the VIP the account store grants: the exam opens in exam mode
        accounts.setTopicVip("13800000008", "HUSHILOW", true);
        // VIP state comes from the account endpoints at login, so the grant takes effect only
        // after logging in again.
        AppHost.login("13800000008", "secret8");
        assertEquals(View.GONE, page.findViewById(R.id.rl_notvip_tip).getVisibility());
        AppHost.clickGroup(exams, 0);
        AppHost.clickChild(exams, 0, 0);
        Intent player = AppHost.started(Topic3Activity.class);
        assertEquals(201, player.getIntExtra("chapter_id", 0));
        // The player's mode is passed as a class, here the exam mode performer.
        assertEquals(ExamModePerformer.class, player.getSerializableExtra("topic_mode_performer"));
    }
}
