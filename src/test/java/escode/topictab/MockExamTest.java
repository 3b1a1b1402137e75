package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static escode.topictab.TopicTab.assertStarted;
import static escode.topictab.TopicTab.click;
import static escode.topictab.TopicTab.clickChild;
import static escode.topictab.TopicTab.clickGroup;
import static escode.topictab.TopicTab.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.sytatia.escode.R;
import com.sytatia.shell3.topic.practicetest.PracticeTestFragment;
import com.tellenix.business.topic.topicModePerformers.ExamModePerformer;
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
 * Job 8: a mock exam is for the question bank VIP: others get the VIP tips with the way to the
 * order page at the backend's price; the VIP the account store grants opens the exam.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void refusesTheExamWithoutVipAndOffersTheOrderThenOpensItForTheVip() {
        AccountEndpoints accounts = AppHost.backend().endpoints(AccountEndpoints.class);
        accounts.addUser("13800000008", "secret8");
        AppHost.backend().endpoints(TopicTabEndpoints.class).setTopicPrice("HUSHILOW", 31, "题库VIP", 200, 80);
        Activity main = AppHost.startMain();
        TopicTab.login("13800000008", "secret8");
        TopicTab.showSubTab(main, 1);
        View page = TopicTab.page(main, PracticeTestFragment.class);
        ExpandableListView exams = page.findViewById(R.id.expandablelistview);
        AppHost.waitUntil("the mock exams", () -> exams.getExpandableListAdapter() != null
                && exams.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_notvip_tip).getVisibility());

        // not a VIP: the tips, whose pay button opens the order at the discounted price
        clickGroup(exams, 0);
        assertNull(AppHost.nextStarted());
        click(dialog(main, "dialog").getView().findViewById(R.id.tv_pay));
        AppHost.waitUntil("the order page", () -> dialog(main, "dialog") == null);
        Intent order = assertStarted(OrderActivity.class);
        assertEquals("31", order.getStringExtra("product_id"));
        assertEquals(160.0, order.getDoubleExtra("price", 0), 0.001);

        // the VIP the account store grants: the exam opens in exam mode
        accounts.setTopicVip("13800000008", "HUSHILOW", true);
        TopicTab.login("13800000008", "secret8");
        assertEquals(View.GONE, page.findViewById(R.id.rl_notvip_tip).getVisibility());
        clickGroup(exams, 0);
        clickChild(exams, 0, 0);
        Intent player = assertStarted(Topic3Activity.class);
        assertEquals(201, player.getIntExtra("chapter_id", 0));
        assertEquals(ExamModePerformer.class, player.getSerializableExtra("topic_mode_performer"));
    }
}
