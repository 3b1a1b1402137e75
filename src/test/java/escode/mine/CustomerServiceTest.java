package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 44: customer service looks the contacts up for the user's location. The location SDK gets no
 * fix under the host, so no lookup is made and the dialog offers none: its rows dial and open
 * nothing.
 */
public class CustomerServiceTest extends Hosted {
    @Test
    public void offersNoContactWithoutALocationFix() {
        Mine.addUser();
        Mine.endpoints().setCustomerService(Mine.PRODUCT, "800012345", "4006001234");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Mine.mainOnMineTab();
        AppHost.click(main, R.id.rl_qq_consult);
        DialogFragment dialog = (DialogFragment) AppHost.fragment(main, "/other/kefuzixun");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        AppHost.settle(2000);

        assertEquals("", ((TextView) sheet.findViewById(R.id.tv_qq_num)).getText().toString());
        assertEquals("", ((TextView) sheet.findViewById(R.id.tv_phone_num)).getText().toString());
        assertNull(AppHost.clickStarts(sheet.findViewById(R.id.rl_qq_consult)));
        assertNull(AppHost.clickStarts(sheet.findViewById(R.id.rl_tel_consult)));
        assertNull(AppHost.clickStarts(sheet.findViewById(R.id.rl_local_agent)));
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(AppHost.backend().requests().toString(), AppHost.backend().requests().toString().contains("/xtk/v3/user/"));
    }
}
