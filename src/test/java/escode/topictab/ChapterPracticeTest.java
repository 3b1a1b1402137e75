package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static escode.topictab.TopicTab.alert;
import static escode.topictab.TopicTab.assertStarted;
import static escode.topictab.TopicTab.click;
import static escode.topictab.TopicTab.clickChild;
import static escode.topictab.TopicTab.clickGroup;
import static escode.topictab.TopicTab.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.sytatia.escode.R;
import com.sytatia.shell3.topic.chapterpractice.ChapterPracticeFragment;
import com.tellenix.func.topic.Topic3Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;

/**
 * Job 7: the chapters of the installed product; a free unit opens in the player, a unit locked by
 * share-to-unlock stays locked until the user follows the official account (this product's way to
 * unlock) and the follow is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPracticeTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void opensFreeChaptersAndUnlocksALockedUnitOnlyAfterTheFollow() {
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000007", "secret7");
        Activity main = AppHost.startMain();
        TopicTab.login("13800000007", "secret7");
        ExpandableListView units = TopicTab.page(main, ChapterPracticeFragment.class).findViewById(R.id.expandablelistview);
        AppHost.waitUntil("the units", () -> units.getExpandableListAdapter() != null
                && units.getExpandableListAdapter().getGroupCount() == 2);

        clickGroup(units, 0);
        clickChild(units, 0, 1);
        assertChapter(assertStarted(Topic3Activity.class), 102);

        // the locked unit: the tips dialog; closing it leaves the unit shut
        clickGroup(units, 1);
        click(dialog(main, "gongzhonghao").getView().findViewById(R.id.v_top));
        assertNull(AppHost.nextStarted());
        assertFalse(units.isGroupExpanded(1));

        // following the account opens WeChat and records the unlock; the chapter then opens
        clickGroup(units, 1);
        click(dialog(main, "gongzhonghao").getView().findViewById(R.id.v_bottom));
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("com.tencent.mm", AppHost.nextStarted().getComponent().getPackageName());
        AppHost.settle(300);
        clickChild(units, 1, 0);
        Intent player = assertStarted(Topic3Activity.class);
        assertChapter(player, 103);
        // the player shows the unlocked chapter's two questions
        String shown = TopicTab.shown(AppHost.launch(player));
        assertTrue(shown, shown.contains("1/2"));
    }

    private static void assertChapter(Intent player, int chapterId) {
        assertEquals(chapterId, player.getIntExtra("chapter_id", 0));
    }
}
