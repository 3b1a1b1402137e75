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
import com.tellenix.func.topic.Topic3Activity;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 7: the chapters of the installed product; a free unit opens in the player, a unit locked by
 * share-to-unlock stays locked until the user follows the official account (this product's way to
 * unlock) and the follow is recorded.
 */
public class ChapterPracticeTest extends Hosted {
    @Test
    public void opensFreeChaptersAndUnlocksALockedUnitOnlyAfterTheFollow() {
        AppHost.user("13800000007", "secret7");
        Activity main = AppHost.startMain("13800000007", "secret7");
        ExpandableListView units = AppHost.fragment(main, ChapterPracticeFragment.class).getView().findViewById(R.id.expandablelistview);
        AppHost.waitUntil("the units", () -> units.getExpandableListAdapter() != null
                && units.getExpandableListAdapter().getGroupCount() == 2);

        AppHost.clickGroup(units, 0);
        AppHost.clickChild(units, 0, 1);
        assertChapter(AppHost.started(Topic3Activity.class), 102);

        // the locked unit: the tips dialog; closing it leaves the unit shut
        AppHost.clickGroup(units, 1);
        AppHost.click(AppHost.fragment(main, "gongzhonghao").getView().findViewById(R.id.v_top));
        assertNull(AppHost.nextStarted());
        assertFalse(units.isGroupExpanded(1));

        // following the account opens WeChat and records the unlock; the chapter then opens
        AppHost.clickGroup(units, 1);
        AppHost.click(AppHost.fragment(main, "gongzhonghao").getView().findViewById(R.id.v_bottom));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.tencent.mm", AppHost.nextStarted().getComponent().getPackageName());
        AppHost.settle(300);
        AppHost.clickChild(units, 1, 0);
        Intent player = AppHost.started(Topic3Activity.class);
        assertChapter(player, 103);
        // the player shows the unlocked chapter's two questions
        Activity questions = AppHost.launch(player);
        AppHost.waitUntil("1/2 on " + AppHost.describe(questions), () -> AppHost.shows(questions, "1/2"));
    }

    private static void assertChapter(Intent player, int chapterId) {
        assertEquals(chapterId, player.getIntExtra("chapter_id", 0));
    }
}
