package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;

/**
 * Job 38: the Mine tab shows the user and VIP state of the stand-in; each row opens its page; an
 * audition account opens no profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void showsTheUserAndVipStateAndEachRowOpensItsPage() {
        AccountEndpoints.User user = Mine.addUser();
        user.name = "小星";
        AppHost.backend().endpoints(AccountEndpoints.class).setTopicVip(Mine.USER, Mine.PRODUCT, true);
        Activity main = Mine.mainOnMineTab();

        assertEquals("小星", ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        assertEquals(Mine.USER + " | 护士执业", ((TextView) main.findViewById(R.id.tv_profession)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_vip_icon).getVisibility());

        assertEquals("com.tellenix.ui.activity.UserInfoActivity", Mine.click(main.findViewById(R.id.rl_header)));
        assertEquals("com.tellenix.func.topic.wrongset_collection.ShoucangAndBijiActivity", Mine.click(main.findViewById(R.id.rl_collection)));
        assertEquals("com.tellenix.ui.activity.TopicWrongSetActivity", Mine.click(main.findViewById(R.id.rl_wrong)));
        assertEquals("com.tellenix.func.topic.wrongset_collection.ShoucangAndBijiActivity", Mine.click(main.findViewById(R.id.rl_notes)));
        assertEquals("com.tellenix.ui.activity.InviteFriendActivity", Mine.click(main.findViewById(R.id.rl_share)));
        assertEquals("com.tellenix.ui.activity.VideoDownloadActivity", Mine.click(main.findViewById(R.id.rl_download)));
        assertEquals("com.tellenix.ui.activity.OrderListActivity", Mine.click(main.findViewById(R.id.rl_order_list)));
        assertEquals(null, Mine.click(main.findViewById(R.id.rl_coins)));
        assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());

        Mine.click(main.findViewById(R.id.rl_qq_consult));
        assertNotNull(Mine.fragment((FragmentActivity) main, "/other/kefuzixun"));

        Toolbar toolbar = main.findViewById(R.id.toolbar_mime);
        assertEquals("com.tellenix.ui.activity.SettingActivity3",
                Mine.click(toolbar.findViewById(R.id.action_setting)));
        assertEquals("com.tellenix.ixbebex.push.MyMessageActivity",
                Mine.click(Mine.find(toolbar, android.widget.ImageButton.class)));

        // an audition (trial) account opens no profile: it only gets the toast
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000009", "trial9").audition = true;
        AppHost.login("13800000009", "trial9");
        assertEquals(null, Mine.click(main.findViewById(R.id.rl_header)));
        assertEquals("试听账号三天有效", ShadowToast.getTextOfLatestToast());
    }
}
