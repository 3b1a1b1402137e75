/*
 * Checks how links carried by messages are routed. Six messages, one link each, are seeded, and
 * the message centre is opened from the Mine toolbar. Each row is tapped in turn through open,
 * which returns what the tap started, or null when nothing starts. Finally the bridge screen is
 * launched directly with a link whose parameters can't be read, and it must finish without
 * starting anything.
 */
package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.sytatia.escode.R;
import com.tellenix.func.link.BridgeActivity;
import com.tellenix.ixbebex.push.MyMessageActivity;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 47: app links open the screen their path names when one of the handler's checkers accepts
 * it (here from the message centre), a web link opens the browser, any other link opens nothing;
 * a link handed to the bridge whose parameters can't be read opens nothing either.
 */
public class AppLinkTest extends Hosted {
    @Test
    public void opensTheScreenALinkNames() {
        Mine.addUser();
        String[] links = {"everstar://app/course/buy?id=12", "everstar://app/shop/book?id=", "everstar://app/tiku/powerup",
                "everstar://app/user/register", "http://www.edu-site.example/notice.html", "everstar://app/vip/open"};
        for (int i = 0; i < links.length; i++) {
            // Each message is stamped i minutes before now (i = 3 gives three minutes ago); the
            // centre lists newest first, so row i holds links[i], which the checks below rely on.
            Mine.endpoints().addMessage("link" + i, "消息" + i, links[i], null, "", "", 0, false, System.currentTimeMillis() - i * 60_000L);
        }
        Activity main = Mine.mainOnMineTab();
        AppHost.find(main.findViewById(R.id.toolbar_mime), android.widget.ImageButton.class).performClick();
        MyMessageActivity center = AppHost.follow();
        RecyclerView list = center.findViewById(R.id.recyclerview);
        // Waiting for all six rows means every position exists before open scrolls to it.
        AppHost.waitUntil("the messages", () -> list.getAdapter().getItemCount() == links.length);
        AppHost.settle(100);

        Intent course = open(list, 0);
        assertEquals("com.tellenix.page.videoguide.CourseShoppingGuideActivity", course.getComponent().getClassName());
        assertEquals("12", course.getStringExtra("id"));
        assertNull(open(list, 1)); // a book link needs the book's id
        assertEquals("com.tellenix.page.powerup.PowerUpActivity", open(list, 2).getComponent().getClassName());
        Intent register = open(list, 3);
        assertEquals("com.tellenix.ui.activity.Login2Activity", register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("register", false));
        Intent browser = open(list, 4);
        assertEquals("com.tellenix.ui.activity.EsBrowserActivity", browser.getComponent().getClassName());
        assertEquals(links[4], browser.getStringExtra("url"));
        // The vip/open link opens nothing, just like the book link that lacks an id.
        assertNull(open(list, 5));

        // a link from outside whose parameters the bridge can't read: nothing opens
        BridgeActivity bridge = AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("everstar://app/course/buy?params=unreadable")));
        // isFinishing shows the bridge closed itself, and a null nextStarted shows it started no
        // other screen.
        assertTrue(bridge.isFinishing());
        assertNull(AppHost.nextStarted());
    }

    /**
     * Scrolls the row into view and lets layout settle so a view holder exists at that position;
     * without this findViewHolderForAdapterPosition can return null and the click fails. Returns
     * what clickStarts reports, null when the tap starts nothing.
     */
    private static Intent open(RecyclerView list, int row) {
        list.scrollToPosition(row);
        AppHost.settle(100);
        return AppHost.clickStarts(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_layout));
    }
}
