package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tellenix.global.UserInfoManager;
import com.tellenix.ui.dialog.QQJoinDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 3: when the main screen opens, it checks the app version and the question bank's version,
 * asks about the QQ group when the user has one (known from the last login), and logs the kept
 * user in again silently.
 */
public class HomeStartTest extends Hosted {
    @Test
    public void checksVersionsAndLogsInAgainWhenTheMainScreenStarts() throws IOException {
        AccountEndpoints.User user = Mine.addUser();
        Mine.endpoints().addVersion(Mine.PRODUCT, 2, "1.1", 1, "新增错题本", new byte[]{1});
        Mine.serveBundledBank();
        AppHost.login(Mine.USER, Mine.PASSWORD);
        // the user gets a QQ group after logging in: the silent re-login brings it
        user.qqGroup = "护理备考交流群";
        user.qqGroupKey = "k7Qz";

        FragmentActivity main = (FragmentActivity) AppHost.startMain();
        AppHost.waitUntil("the silent re-login", () -> AppHost.requests(" /mobileUser/login.do") == 2);
        AppHost.waitUntil("the update offer", () -> "新增错题本".equals(AppHost.dialogMessage()));
        AppHost.settle(500);

        assertTrue(UserInfoManager.getInstance().isLoggedIn());
        assertEquals(1, AppHost.requests(" /mobileUser/versionList.do"));
        assertEquals(1, AppHost.requests(" /resource/" + Mine.PRODUCT + "/everstarversion.xml"));
        // the bundled question bank is the stand-in's latest: the update offer is the only dialog
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // the user had no QQ group when the app started: no prompt
        assertNull(main.getSupportFragmentManager().findFragmentByTag(QQJoinDialog.class.getName()));

        // the user declines the update, leaves the app and opens it again: the prompt names the group
        AppHost.press(DialogInterface.BUTTON_NEGATIVE);
        main.onBackPressed();
        main = (FragmentActivity) AppHost.startMain();
        Fragment prompt = main.getSupportFragmentManager().findFragmentByTag(QQJoinDialog.class.getName());
        assertTrue(AppHost.shows(prompt, "学习群:护理备考交流群,"));
    }
}
