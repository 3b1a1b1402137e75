package escode.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfoManager;
import com.tellenix.page.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;

/** Job 5's re-login: the main screen logs the stored user in again; an account now bound to another phone is logged out. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Before
    public void pushChannel() {
    }

    @Test
    public void anAccountBoundToAnotherPhoneIsLoggedOutOnStart() {
        AccountEndpoints accounts = AppHost.backend().endpoints(AccountEndpoints.class);
        accounts.addUser("13900000003", "secret");
        AppHost.login("13900000003", "secret");
        // meanwhile the account was bound to another phone
        accounts.user("13900000003").device = "u-another-phone";

        AppHost.startMain();
        AppHost.waitUntil("the re-login's warning", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(AppHost.app().getString(R.string.yourAccountHasLoginOnOthersDevice),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertFalse(UserInfoManager.getInstance(AppHost.app()).isLoggedIn());

        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        assertEquals(WelcomeActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
