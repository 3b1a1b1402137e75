/*
 * Logs in, waits for two units of chapters, and checks that a chapter of the free unit opens in
 * the question player. The locked unit opens only after the follow path in the "gongzhonghao"
 * dialog, which records the unlock; its chapter then plays two questions. Finally, a month-old
 * practice record is stored for the first chapter. On leaving the player, the list must open the
 * unit just practised at its chapter to continue, not the older one.
 */
package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.sytatia.escode.R;
import com.sytatia.shell3.topic.chapterpractice.ChapterPracticeFragment;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.func.topic.Topic3Activity;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 7: the chapters of the installed product; a free unit opens in the player, a unit locked by
 * share-to-unlock stays locked until the user follows the official account (this product's way to
 * unlock) and the follow is recorded.
 */
public class ChapterPracticeTest extends Hosted {
    @Test
    public void opensFreeChaptersAndUnlocksALockedUnitOnlyAfterTheFollow() throws InterruptedException {
        AppHost.user("13800000007", "secret7");
        Activity main = AppHost.startMain("13800000007", "secret7");
        ExpandableListView units = AppHost.fragment(main, ChapterPracticeFragment.class).getView().findViewById(R.id.expandablelistview);
        AppHost.waitUntil("the units", () -> units.getExpandableListAdapter() != null
                && units.getExpandableListAdapter().getGroupCount() == 2);

        AppHost.clickGroup(units, 0);
        // Child 1 of the free unit is the chapter with id 102.
        AppHost.clickChild(units, 0, 1);
        assertChapter(AppHost.started(Topic3Activity.class), 102);

        // the locked unit: the tips dialog; closing it leaves the unit shut
        AppHost.clickGroup(units, 1);
        // The dialog's top view closes it without following, so nothing starts and the unit stays
        // shut.
        AppHost.click(AppHost.fragment(main, "gongzhonghao").getView().findViewById(R.id.v_top));
        assertNull(AppHost.nextStarted());
        assertFalse(units.isGroupExpanded(1));

        // following the account opens WeChat and records the unlock; the chapter then opens
        AppHost.clickGroup(units, 1);
        AppHost.click(AppHost.fragment(main, "gongzhonghao").getView().findViewById(R.id.v_bottom));
        // Confirms the prompt that the follow raises; the next started intent must target the
        // WeChat package.
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.tencent.mm", AppHost.nextStarted().getComponent().getPackageName());
        // Gives the recorded unlock time to reach the list before the chapter is opened.
        AppHost.settle(300);
        AppHost.clickChild(units, 1, 0);
        Intent player = AppHost.started(Topic3Activity.class);
        assertChapter(player, 103);
        // the player shows the unlocked chapter's two questions
        Activity questions = AppHost.launch(player);
        AppHost.waitUntil("1/2 on " + AppHost.describe(questions), () -> AppHost.shows(questions, "1/2"));

        // the first chapter was practised 30 days ago, as the question player stores it; leaving the
        // player, the unlocked chapter just practised is the one to continue
        DoTopicInfo monthAgo = new DoTopicInfo("101");
        // An end time 30 days back makes this record older than the practice just done in the
        // player.
        monthAgo.setEndTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));
        // The record is saved on a separate thread that is joined right away, so it is in the
        // store before the player is left.
        Thread store = new Thread(() -> DatabaseHelper.getInstance(main).getDoTopicInfoStore()
                .saveDoTopicInfo("13800000007", "101", DoTopicInfoSerializeType.PRACTICE, monthAgo));
        store.start();
        store.join();
        questions.onBackPressed();
        // Leaving the player asks for confirmation first.
        AppHost.confirm("不再学会儿?确定离开吗？");
        AppHost.run(1000);
        // The unit just practised must be expanded with a continue mark, and the first unit must
        // be collapsed.
        AppHost.waitUntil("the unlocked unit open with its chapter to continue", () -> units.isGroupExpanded(1)
                && !units.isGroupExpanded(0) && AppHost.shows(units, "继续"));
    }

    private static void assertChapter(Intent player, int chapterId) {
        assertEquals(chapterId, player.getIntExtra("chapter_id", 0));
    }
}
