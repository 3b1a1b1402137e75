/*
 * Runs the settings page through one activity in a fixed order: an unknown activation code,
 * reloading the question bank, the cloud-sync switch, clearing the cache and logging out. Each
 * step acts through a confirmation dialog and then waits for its visible result. Logging out comes
 * last because it finishes the activity the earlier steps use.
 */
package escode.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfoManager;
import com.tellenix.page.welcome.WelcomeActivity;
import com.tellenix.ui.activity.SettingActivity3;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 40: settings. An activation code the stand-in doesn't hold is refused (the user stays without
 * VIP); the question bank is fetched again; the cloud-sync switch; clearing the cache; logging out
 * leads to the welcome page.
 */
public class SettingsTest extends Hosted {
    @Test
    public void refusesAnUnknownActivationCodeResetsSyncsClearsAndLogsOut() throws IOException {
        Mine.addUser();
        Activity main = Mine.mainOnMineTab();
        AppHost.click(main, R.id.action_setting);
        SettingActivity3 settings = AppHost.follow();

        AppHost.click(settings, R.id.rl_register_topic_vip);
        // The backend holds no such code, so the answer is the refusal toast.
        AppHost.find(AppHost.dialog(), EditText.class).setText("ES-2024-FREE");
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil("the activation answer", () -> "激活码不正确".equals(AppHost.toast()));
        assertFalse(UserInfoManager.getInstance().isTopicVip2());
        // VIP is checked both in the app's user state and on the backend; neither may change after
        // the refusal.
        assertFalse(AppHost.endpoints(AccountEndpoints.class).isTopicVip(Mine.USER, Mine.PRODUCT));

        // the question bank is fetched again from the stand-in and installed
        Mine.serveBundledBank();
        AppHost.click(settings, R.id.rl_reset_topic_resource);
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil("the reset", () -> "更新成功".equals(AppHost.dialogMessage()));

        // the cloud-sync switch is kept
        SwitchCompat sync = settings.findViewById(R.id.switch_sync_cloud);
        assertFalse(sync.isChecked());
        AppHost.click(settings, R.id.rl_sync_cloud);
        assertTrue(sync.isChecked());
        // A freshly launched settings page still shows the switch on, so the state must persist
        // beyond this activity's views.
        assertTrue(((SwitchCompat) AppHost.launch(SettingActivity3.class).findViewById(R.id.switch_sync_cloud)).isChecked());

        // clearing the cache empties the cache directories
        File cached = new File(AppHost.app().getCacheDir(), "picture.cache");
        // createNewFile returns true only when the file did not exist, which also confirms it is
        // created fresh here.
        assertTrue(cached.createNewFile());
        AppHost.click(settings, R.id.rl_clear_cache);
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        // Clearing runs after the confirmation, so the test pauses 300 ms before checking the
        // file.
        AppHost.settle(300);
        assertFalse(cached.exists());

        // logging out uploads the local data, logs out and opens the welcome page
        AppHost.click(settings, R.id.btn_login_out);
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        // isFinishing signals that the logout has completed; the logged-out state and the welcome
        // page are checked after it.
        AppHost.waitUntil("the logout", settings::isFinishing);
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        AppHost.started(WelcomeActivity.class);
    }
}
