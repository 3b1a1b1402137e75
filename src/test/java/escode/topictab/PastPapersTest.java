package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static escode.topictab.TopicTab.alert;
import static escode.topictab.TopicTab.assertStarted;
import static escode.topictab.TopicTab.click;
import static escode.topictab.TopicTab.clickChild;
import static escode.topictab.TopicTab.clickGroup;
import static escode.topictab.TopicTab.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.sytatia.escode.R;
import com.sytatia.shell3.topic.pastexampapers.PastExamPapersFragment;
import com.tellenix.func.topic.Topic3Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.backend.MineEndpoints;
import escode.host.AppHost;

/**
 * Job 9: past papers are for the question bank VIP; the first paper is also locked until the VIP
 * shares it (the share stand-in reports the share, the backend records it), then it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PastPapersTest {
    private static final String USER = "13800000009";

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void refusesWithoutVipAndOpensTheSharedPaperForTheVip() {
        AccountEndpoints accounts = AppHost.backend().endpoints(AccountEndpoints.class);
        accounts.addUser(USER, "secret9");
        Activity main = AppHost.startMain();
        TopicTab.login(USER, "secret9");
        TopicTab.showSubTab(main, 2);
        ExpandableListView papers = TopicTab.page(main, PastExamPapersFragment.class).findViewById(R.id.expandablelistview);
        AppHost.waitUntil("the past papers", () -> papers.getExpandableListAdapter() != null
                && papers.getExpandableListAdapter().getGroupCount() == 1);

        // not a VIP: the VIP tips, closed again
        clickGroup(papers, 0);
        click(dialog(main, "dialog").getView().findViewById(R.id.iv_close));
        assertFalse(papers.isGroupExpanded(0));

        // a VIP: the paper asks for a share first; cancelled, it stays shut
        accounts.setTopicVip(USER, "HUSHILOW", true);
        TopicTab.login(USER, "secret9");
        clickGroup(papers, 0);
        click(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(papers.isGroupExpanded(0));
        assertNull(AppHost.nextStarted());

        // shared to WeChat: the backend holds the record and the paper opens in the player
        clickGroup(papers, 0);
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        RecyclerView channels = dialog(main, "/basic_function/share").getView().findViewById(R.id.recycler_view);
        click(channels.getChildAt(0));
        MineEndpoints records = AppHost.backend().endpoints(MineEndpoints.class);
        AppHost.waitUntil("the share record", () -> records.shareCount(USER, "HUSHILOW", "300") == 1);
        AppHost.waitUntil("the unlocked paper", () -> papers.isGroupExpanded(0));
        clickChild(papers, 0, 0);
        Intent player = assertStarted(Topic3Activity.class);
        assertEquals(301, player.getIntExtra("chapter_id", 0));
    }
}
