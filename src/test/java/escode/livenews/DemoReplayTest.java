/*
 * Opens the demo replay screen by its explicit class name, after first checking that the manifest
 * resolves that intent. It then checks that the document toggle hides the document view and shows
 * a toast. Finally it checks that back only shows a confirmation popup, and that the screen
 * finishes only after that popup's confirm button is clicked.
 */
package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.bokecc.dwlivedemo_new.replay.ReplayActivity;
import com.sytatia.escode.R;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 29: the vendor demo's replay screen (nothing in the program opens it; it reads no extras)
 * starts from the manifest and hands its surface to the replay SDK (which, as nothing logged in
 * to a replay room, only reports that); its controls work and it asks before it closes.
 */
public class DemoReplayTest extends Hosted {
    @Test
    public void demoReplayScreenRunsAndAsksBeforeClosing() {
        Intent intent = new Intent().setClassName(AppHost.app(), ReplayActivity.class.getName());
        assertTrue("registered in the manifest", AppHost.app().getPackageManager().resolveActivity(intent, 0) != null);
        ReplayActivity demo = AppHost.launch(intent);
        AppHost.showSurfaces(demo);
        AppHost.settle(300);

        demo.findViewById(R.id.iv_switch_ppt).performClick();
        assertEquals("PPT已关闭", AppHost.toast());
        assertEquals(View.GONE, demo.findViewById(R.id.live_doc).getVisibility());

        demo.onBackPressed();
        // The latest popup window the host recorded is taken as the confirmation, so no other
        // popup may open between the back press and this read.
        PopupWindow confirm = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        assertTrue(AppHost.shows(confirm, "您确认结束观看吗?"));
        // Back alone must not finish the screen; only the confirm click below does.
        assertFalse(demo.isFinishing());
        AppHost.click(confirm, "确定");
        assertTrue(demo.isFinishing());
    }
}
