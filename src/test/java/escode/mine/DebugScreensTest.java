/*
 * Starts settings directly, opens and then closes the lab screen, and checks that the hidden debug
 * button answers a press with a toast. Finally the host launches the CC debug screen and checks it
 * stays open.
 */
package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.testapp.CCDebugActivity;
import com.tellenix.ui.activity.LabActivity;
import com.tellenix.ui.activity.SettingActivity3;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 51: the lab page from settings; the CC debug screen, which nothing in the app opens, started
 * by the host; this build has no debug page: its button stays hidden and says so when pressed.
 */
public class DebugScreensTest extends Hosted {
    @Test
    public void opensTheLabAndTheCcDebugScreen() {
        AppHost.startMain();
        SettingActivity3 settings = AppHost.launch(SettingActivity3.class);
        settings.findViewById(R.id.rl_lab_function).performClick();
        LabActivity lab = AppHost.follow();
        // The lab screen is identified by the text of its first title.
        assertEquals("HttpDNS", ((TextView) lab.findViewById(R.id.tv_http_dns_title)).getText().toString());
        // The toolbar's navigation ImageButton closes the lab screen.
        AppHost.find(lab.findViewById(R.id.toolbar), android.widget.ImageButton.class).performClick();
        assertTrue(lab.isFinishing());

        View debug = settings.findViewById(R.id.btn_debug);
        assertEquals(View.GONE, debug.getVisibility());
        // performClick still runs the click handler on a GONE view, so the toast appears even
        // though the button is hidden.
        debug.performClick();
        assertEquals("调试页面找不到", AppHost.toast());

        CCDebugActivity cc = AppHost.launch(CCDebugActivity.class);
        assertFalse(cc.isFinishing());
    }
}
