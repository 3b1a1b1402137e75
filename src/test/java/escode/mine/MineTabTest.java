/*
 * Seeds a named VIP user, opens the Mine tab and checks the name, the phone with the product name
 * and the VIP icon. It then taps every row and toolbar item and compares the activity class each
 * one asks for. opens reduces each tap to that class name or null. A trial account logged in on
 * the same screen is last, so the earlier rows run as the VIP user.
 */
package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;

import org.junit.Test;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 38: the Mine tab shows the user and VIP state of the stand-in; each row opens its page; an
 * audition account opens no profile.
 */
public class MineTabTest extends Hosted {
    @Test
    public void showsTheUserAndVipStateAndEachRowOpensItsPage() {
        AccountEndpoints.User user = Mine.addUser();
        // The name is set after addUser but before the main screen starts, so it is expected on
        // the Mine tab.
        user.name = "小星";
        AppHost.endpoints(AccountEndpoints.class).setTopicVip(Mine.USER, Mine.PRODUCT, true);
        Activity main = Mine.mainOnMineTab();

        assertEquals("小星", ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        assertEquals(Mine.USER + " | 护士执业", ((TextView) main.findViewById(R.id.tv_profession)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_vip_icon).getVisibility());

        assertEquals("com.tellenix.ui.activity.UserInfoActivity", opens(main.findViewById(R.id.rl_header)));
        assertEquals("com.tellenix.func.topic.wrongset_collection.ShoucangAndBijiActivity", opens(main.findViewById(R.id.rl_collection)));
        assertEquals("com.tellenix.ui.activity.TopicWrongSetActivity", opens(main.findViewById(R.id.rl_wrong)));
        assertEquals("com.tellenix.func.topic.wrongset_collection.ShoucangAndBijiActivity", opens(main.findViewById(R.id.rl_notes)));
        assertEquals("com.tellenix.ui.activity.InviteFriendActivity", opens(main.findViewById(R.id.rl_share)));
        assertEquals("com.tellenix.ui.activity.VideoDownloadActivity", opens(main.findViewById(R.id.rl_download)));
        assertEquals("com.tellenix.ui.activity.OrderListActivity", opens(main.findViewById(R.id.rl_order_list)));
        // The coins row starts no activity; it only shows a toast.
        assertEquals(null, opens(main.findViewById(R.id.rl_coins)));
        assertEquals("此功能暂未开放", AppHost.toast());

        AppHost.click(main, R.id.rl_qq_consult);
        // The consult row opens a fragment under this route inside the main activity, not a new
        // activity.
        assertNotNull(AppHost.fragment(main, "/other/kefuzixun"));

        Toolbar toolbar = main.findViewById(R.id.toolbar_mime);
        assertEquals("com.tellenix.ui.activity.SettingActivity3",
                opens(toolbar.findViewById(R.id.action_setting)));
        assertEquals("com.tellenix.ixbebex.push.MyMessageActivity",
                opens(AppHost.find(toolbar, android.widget.ImageButton.class)));

        // an audition (trial) account opens no profile: it only gets the toast
        AppHost.user("13800000009", "trial9").audition = true;
        AppHost.login("13800000009", "trial9");
        assertEquals(null, opens(main.findViewById(R.id.rl_header)));
        assertEquals("试听账号三天有效", AppHost.toast());
    }

    /** Taps the view; the class of the activity the app asked for then, or null. */
    private static String opens(View view) {
        Intent next = AppHost.clickStarts(view);
        // Yields null both when nothing was started and when the intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
