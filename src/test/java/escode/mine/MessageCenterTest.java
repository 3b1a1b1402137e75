/*
 * Seeds six messages that differ in user, product, flag and age, then follows them through the
 * announcement pop-up, the unread badge, the message centre list, reading one and then all, and a
 * repeated announcement broadcast. badge reads the badge straight out of the tab layout's child
 * views. The steps share one main activity and run in order, since each badge value depends on
 * what the previous step read. The run ends by checking the push handlers Umeng's PushAgent holds
 * and that no version toast was shown.
 */
package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.sytatia.escode.R;
import com.tellenix.ixbebex.push.MyMessageActivity;
import com.tellenix.ixbebex.push.view.CustomMessageDialog;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 42: the messages the stand-in holds for the user reach the message centre and the unread
 * badge; reading them clears the badge; an announcement pops up once.
 */
public class MessageCenterTest extends Hosted {
    /** The text of the unread badge over the Mine tab, or null when it is hidden. */
    private static String badge(Activity main) {
        CommonTabLayout tabs = AppHost.find(main, CommonTabLayout.class);
        // Child 0 of the tab layout is taken as its tab strip, child 4 as the fifth tab and child
        // 1 of that tab as the badge, so this breaks if the layout's child order changes.
        ViewGroup tab = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(4);
        TextView badge = (TextView) tab.getChildAt(1);
        // A hidden badge yields null, which lets the last step wait for the badge to go.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    @Test
    public void listsAndReadsTheUsersMessagesAndShowsTheAnnouncementOnce() {
        Mine.addUser();
        // Each message is dated relative to now, so the test does not depend on the clock.
        long now = System.currentTimeMillis();
        Mine.endpoints().addMessage("m1", "题库已更新", null, null, "", "", 0, false, now - 3_600_000);
        Mine.endpoints().addMessage("m2", "您的课程即将开课", null, null, Mine.USER, Mine.PRODUCT, 0, false, now - 7_200_000);
        Mine.endpoints().addMessage("m3", "考试报名公告", null, null, "", Mine.PRODUCT, 0, true, now - 60_000);
        // This message is addressed to another phone number.
        Mine.endpoints().addMessage("m4", "给别人的消息", null, null, "13800000002", "", 0, false, now);
        Mine.endpoints().addMessage("m5", "专属客服的消息", null, null, "", "", 1, false, now);
        // The 30L keeps the product a long: 30 * 24 * 3_600_000 = 2,592,000,000, which is above
        // Integer.MAX_VALUE (2,147,483,647) and would overflow in int arithmetic.
        Mine.endpoints().addMessage("m6", "上个月的消息", null, null, "", "", 0, false, now - 30L * 24 * 3_600_000);
        Activity main = Mine.mainOnMineTab();

        // The announcement appears only after the messages are fetched, so the test waits for a
        // CustomMessageDialog that is also showing.
        AppHost.waitUntil("the announcement", () -> ShadowDialog.getLatestDialog() instanceof CustomMessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog announcement = ShadowDialog.getLatestDialog();
        assertEquals("考试报名公告", ((TextView) announcement.findViewById(R.id.tv_content)).getText().toString());
        announcement.findViewById(R.id.tv_close).performClick();
        // After the announcement is closed, three messages count as unread.
        assertEquals("3", badge(main));

        Toolbar toolbar = main.findViewById(R.id.toolbar_mime);
        AppHost.find(toolbar, android.widget.ImageButton.class).performClick();
        MyMessageActivity center = AppHost.follow();
        RecyclerView list = center.findViewById(R.id.recyclerview);
        // The list fills asynchronously; settle then gives the RecyclerView time to lay out its
        // rows before getChildAt reads them.
        AppHost.waitUntil("the messages", () -> list.getAdapter().getItemCount() == 3);
        AppHost.settle(100);
        // The message dated two hours back is expected in the third row.
        assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.tv_content)).getText().toString().startsWith("您的课程即将开课"));

        // a message read, then all of them
        AppHost.click(list.getChildAt(2), R.id.rl_layout);
        // Tapping the row opens a dialog; dismissing it returns to the list, and the badge should
        // drop from 3 to 2.
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.waitUntil("the badge to count 2", () -> "2".equals(badge(main)));
        AppHost.click(center, R.id.action_read_all);
        // Read-all asks for confirmation first, so the positive button has to be pressed before
        // the badge clears.
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil("the badge to go", () -> badge(main) == null);

        // the announcement doesn't pop up again
        LocalBroadcastManager.getInstance(AppHost.app()).sendBroadcast(new Intent("push_announcement_message_arrived"));
        AppHost.settle(500);
        assertFalse(announcement.isShowing());

        // the push component registered its handlers, and Umeng's libraries raised no toast about
        // their versions at any point of the run
        PushAgent push = PushAgent.getInstance(AppHost.app());
        // Only the simple class names of the registered handlers are compared.
        assertEquals("XtkMessageArriveHandler", push.getMessageHandler().getClass().getSimpleName());
        assertEquals("XtkMessageClickHandler", push.getNotificationClickHandler().getClass().getSimpleName());
        assertFalse(ShadowToast.showedToast("基础组件库9.3.x版本仅支持6.2.0及更高版本推送SDK、7.1.0及更高版本分享SDK。"));
    }
}
