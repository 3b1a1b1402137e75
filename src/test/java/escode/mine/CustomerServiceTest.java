/*
 * Opens the customer service sheet three times from the Mine screen and checks its contacts and
 * what each row starts. Before Mine opens, the backend is seeded with the service numbers and one
 * agent with an empty street, and the coarse location permission is granted so the location lookup
 * runs. openSheet then advances the host clock until the lookup gives up and the sheet fills in.
 * Each row tap after the first uses a freshly opened sheet.
 */
package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 44: with the location permission, customer service asks AMap (its real service, bound by the
 * host) for the user's location, which gets no fix in the host, and looks the contacts up without a
 * street: the stand-in's QQ, phone and agent numbers show, and each row opens QQ or dials its number.
 */
public class CustomerServiceTest extends Hosted {
    @Test
    public void showsTheContactsAndEachRowOpensIt() {
        Mine.addUser();
        Mine.endpoints().setCustomerService(Mine.PRODUCT, "800012345", "4006001234");
        // With an empty street this agent is still found when the lookup has no location fix.
        Mine.endpoints().addAgent(Mine.PRODUCT, "", "02088886666");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Mine.mainOnMineTab();

        View sheet = openSheet(main);
        assertEquals("4006001234", text(sheet, R.id.tv_phone_num));
        assertEquals("02088886666", text(sheet, R.id.local_agent));
        // The first row starts the chat link built from the service number seeded above.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", tap(sheet, R.id.rl_qq_consult).getDataString());
        assertEquals("tel:4006001234", tap(openSheet(main), R.id.rl_tel_consult).getDataString());
        Intent agent = tap(openSheet(main), R.id.rl_local_agent);
        // Joining action and data into one string lets a single assertion check both.
        assertEquals(Intent.ACTION_DIAL + " tel:02088886666", agent.getAction() + " " + agent.getDataString());
    }

    /**
     * Opens the sheet from the Mine row, which says it looks for the agent, once it shows the
     * contacts looked up.
     */
    private static View openSheet(Activity main) {
        // This Mine row opens the sheet, a DialogFragment found under its path tag.
        AppHost.click(main, R.id.rl_qq_consult);
        DialogFragment dialog = (DialogFragment) AppHost.fragment(main, "/other/kefuzixun");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        // every sheet, also one opened again after another closed, says it looks while AMap looks
        assertEquals("正在查找当地代理…", text(sheet, R.id.local_agent));
        // AMap answers with its failure once its time is up on the host's clock
        for (int second = 0; second < 30 && !"800012345".equals(text(sheet, R.id.tv_qq_num)); second++) {
            AppHost.run(1000);
        }
        assertEquals("800012345", text(sheet, R.id.tv_qq_num));
        return sheet;
    }

    /**
     * Looks the id up inside the sheet's decor view, so it reads the sheet's text rather than the
     * Mine screen's.
     */
    private static String text(View sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    private static Intent tap(View sheet, int row) {
        return AppHost.clickStarts(sheet.findViewById(row));
    }
}
