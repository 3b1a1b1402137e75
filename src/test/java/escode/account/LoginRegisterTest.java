/*
 * Drives the account flow end to end against the test backend's account endpoints. A guest reaches
 * the welcome page, and a login with a wrong password is refused by toast. A registration with an
 * existing number is also refused by toast. A registration with a new number then logs in and
 * closes the login and welcome pages. Finally the main screen's toolbar and Mine tab are checked
 * for the logged-in user.
 */
package escode.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfoManager;
import com.tellenix.page.welcome.WelcomeActivity;
import com.tellenix.ui.activity.Login2Activity;

import org.junit.Test;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 5: from the welcome page a wrong password and a taken phone number are refused, then a new
 * user registers and is logged in.
 */
public class LoginRegisterTest extends Hosted {
    @Test
    public void aWrongPasswordAndATakenNumberAreRefusedThenANewUserRegistersAndIsLoggedIn() {
        AccountEndpoints accounts = AppHost.endpoints(AccountEndpoints.class);
        // Seeds an existing account, which both the wrong-password login and the taken-number
        // registration run into.
        AppHost.user("13900000001", "right");

        // a guest: the splash screen opens the main screen with the welcome page above it
        AppHost.runSplash();
        Activity main = null;
        WelcomeActivity welcome = null;
        for (Intent next; (next = AppHost.nextStarted()) != null; ) {
            // The main screen comes from an intent without a component, and the welcome page from
            // one with a component; the loop launches both in either order.
            if (next.getComponent() == null) {
                main = AppHost.launch(next);
            } else {
                welcome = AppHost.launch(next);
            }
        }
        assertNotNull(main);
        assertNotNull(welcome);

        // a wrong password: the code's message, nobody logged in, the welcome page stays
        welcome.findViewById(R.id.tv_login).performClick();
        Login2Activity login = AppHost.follow();
        submit(login, "13900000001", "wrong");
        // The toast text is compared exactly; String.valueOf turns a missing toast into "null", so
        // the wait continues instead of failing on null.
        AppHost.waitUntil("the refusal", () -> "用户不存在！".equals(String.valueOf(AppHost.toast())));
        assertFalse(UserInfoManager.getInstance(AppHost.app()).isLoggedIn());
        login.findViewById(R.id.iv_login_back).performClick();
        // Leaving the login page must not close the welcome page while nobody is logged in.
        assertFalse(welcome.isFinishing());

        // a taken phone number is refused; registering a new one logs it in: login and welcome close
        AppHost.settle(100);
        welcome.findViewById(R.id.tv_register).performClick();
        Login2Activity register = AppHost.follow();
        submit(register, "13900000001", "secret");
        AppHost.waitUntil("the refusal", () -> "该手机号已注册，请直接登录".equals(String.valueOf(AppHost.toast())));
        // The seeded password is unchanged, showing that the refused registration did not
        // overwrite the account.
        assertEquals("right", accounts.user("13900000001").password);
        AppHost.settle(100);
        submit(register, "13900000002", "secret");
        // welcome is assigned in the loop and so is not effectively final; this copy lets it be
        // used in the method reference.
        WelcomeActivity page = welcome;
        AppHost.waitUntil("the welcome page to close", page::isFinishing);
        assertTrue(register.isFinishing());
        assertEquals("secret", accounts.user("13900000002").password);

        // the main screen: no login button in the toolbar, the user in the Mine tab's header
        Toolbar toolbar = main.findViewById(R.id.sh_home_toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_login).isVisible());
        AppHost.selectTab(main, "我的");
        TextView profession = main.findViewById(R.id.tv_profession);
        // The header shows the phone number and the profession joined by " | ".
        assertEquals("13900000002 | 护士执业", profession.getText().toString());
    }

    /**
     * Fills both fields and clicks submit on the same page, so one register page serves both
     * attempts.
     */
    private static void submit(Login2Activity page, String phone, String password) {
        ((TextView) page.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) page.findViewById(R.id.et_login_password)).setText(password);
        page.findViewById(R.id.btn_submit).performClick();
    }
}
