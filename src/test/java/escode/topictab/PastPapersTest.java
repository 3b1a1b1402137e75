/*
 * Walks the past-papers tab three times. As a non-VIP, closing the tips dialog leaves the paper
 * shut. As a VIP, declining the share prompt leaves it shut and starts nothing. Accepting the
 * prompt and choosing the first share channel makes the backend count one share for the paper; the
 * paper then expands and its first chapter opens in the player.
 */
package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.sytatia.escode.R;
import com.sytatia.shell3.topic.pastexampapers.PastExamPapersFragment;
import com.tellenix.func.topic.Topic3Activity;

import org.junit.Test;

import escode.backend.AccountEndpoints;
import escode.backend.MineEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 9: past papers are for the question bank VIP; the first paper is also locked until the VIP
 * shares it (the share stand-in reports the share, the backend records it), then it opens.
 */
public class PastPapersTest extends Hosted {
    private static final String USER = "13800000009";

    @Test
    public void refusesWithoutVipAndOpensTheSharedPaperForTheVip() {
        AccountEndpoints accounts = AppHost.endpoints(AccountEndpoints.class);
        AppHost.user(USER, "secret9");
        Activity main = AppHost.startMain(USER, "secret9");
        AppHost.selectTab(main, "历年真题");
        ExpandableListView papers = AppHost.fragment(main, PastExamPapersFragment.class).getView().findViewById(R.id.expandablelistview);
        AppHost.waitUntil("the past papers", () -> papers.getExpandableListAdapter() != null
                && papers.getExpandableListAdapter().getGroupCount() == 1);

        // not a VIP: the VIP tips, closed again
        AppHost.clickGroup(papers, 0);
        AppHost.click(AppHost.fragment(main, "dialog").getView().findViewById(R.id.iv_close));
        // Closing the tips leaves the group collapsed.
        assertFalse(papers.isGroupExpanded(0));

        // a VIP: the paper asks for a share first; cancelled, it stays shut
        accounts.setTopicVip(USER, "HUSHILOW", true);
        // Logging in again picks up the VIP that was just granted.
        AppHost.login(USER, "secret9");
        AppHost.clickGroup(papers, 0);
        // The negative button cancels the share prompt.
        AppHost.press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(papers.isGroupExpanded(0));
        assertNull(AppHost.nextStarted());

        // shared to WeChat: the backend holds the record and the paper opens in the player
        AppHost.clickGroup(papers, 0);
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        RecyclerView channels = AppHost.fragment(main, "/basic_function/share").getView().findViewById(R.id.recycler_view);
        AppHost.click(channels.getChildAt(0));
        MineEndpoints records = AppHost.endpoints(MineEndpoints.class);
        // Waits for exactly one share recorded under the paper's id, 300, before checking that the
        // group opens.
        AppHost.waitUntil("the share record", () -> records.shareCount(USER, "HUSHILOW", "300") == 1);
        AppHost.waitUntil("the unlocked paper", () -> papers.isGroupExpanded(0));
        AppHost.clickChild(papers, 0, 0);
        Intent player = AppHost.started(Topic3Activity.class);
        // The first chapter of paper 300 has the id 301.
        assertEquals(301, player.getIntExtra("chapter_id", 0));
    }
}
