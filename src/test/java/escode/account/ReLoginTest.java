/*
 * Registers and logs in a user, then changes the account's device on the backend before the main
 * screen starts, so the main screen's re-login meets a device mismatch. The test then expects the
 * warning dialog and a logged-out state, and after confirming, the welcome screen.
 */
package escode.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfoManager;
import com.tellenix.page.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 5's re-login: the main screen logs the stored user in again; an account now bound to another phone is logged out. */
public class ReLoginTest extends Hosted {
    @Test
    public void anAccountBoundToAnotherPhoneIsLoggedOutOnStart() {
        AccountEndpoints accounts = AppHost.endpoints(AccountEndpoints.class);
        AppHost.user("13900000003", "secret");
        // Logging in here stores the user, who is the one the main screen logs in again on start.
        AppHost.login("13900000003", "secret");
        // meanwhile the account was bound to another phone
        accounts.user("13900000003").device = "u-another-phone";

        AppHost.startMain();
        AppHost.waitUntil("the re-login's warning", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(AppHost.app().getString(R.string.yourAccountHasLoginOnOthersDevice), AppHost.dialogMessage());
        // The user is already logged out while the warning is still showing, before the button is
        // pressed.
        assertFalse(UserInfoManager.getInstance(AppHost.app()).isLoggedIn());

        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.started(WelcomeActivity.class);
    }
}
