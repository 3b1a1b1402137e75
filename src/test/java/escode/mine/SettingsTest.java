package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfoManager;
import com.tellenix.ui.activity.SettingActivity3;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;

/**
 * Job 40: settings. An activation code the stand-in doesn't hold is refused (the user stays without
 * VIP); the question bank is fetched again; the cloud-sync switch; clearing the cache; logging out
 * leads to the welcome page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusesAnUnknownActivationCodeResetsSyncsClearsAndLogsOut() throws IOException {
        Mine.addUser();
        Activity main = Mine.mainOnMineTab();
        Mine.click(main.findViewById(R.id.action_setting));
        SettingActivity3 settings = AppHost.launch(SettingActivity3.class);

        Mine.click(settings.findViewById(R.id.rl_register_topic_vip));
        Mine.find(latestDialog().getWindow().getDecorView(), EditText.class).setText("ES-2024-FREE");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil("the activation answer", () -> "激活码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.getInstance().isTopicVip2());
        assertFalse(AppHost.backend().endpoints(AccountEndpoints.class).isTopicVip(Mine.USER, Mine.PRODUCT));

        // the question bank is fetched again from the stand-in and installed
        try (InputStream bundled = AppHost.app().getAssets().open("Resource.zip")) {
            AppHost.backend().endpoints(AccountEndpoints.class).putResource(Mine.PRODUCT, Mine.readAll(bundled));
        }
        Mine.click(settings.findViewById(R.id.rl_reset_topic_resource));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil("the reset", () -> "更新成功".equals(Mine.dialogMessage()));

        // the cloud-sync switch is kept
        SwitchCompat sync = settings.findViewById(R.id.switch_sync_cloud);
        assertFalse(sync.isChecked());
        Mine.click(settings.findViewById(R.id.rl_sync_cloud));
        assertTrue(sync.isChecked());
        assertTrue(((SwitchCompat) AppHost.launch(SettingActivity3.class).findViewById(R.id.switch_sync_cloud)).isChecked());

        // clearing the cache empties the cache directories
        File cached = new File(AppHost.app().getCacheDir(), "picture.cache");
        assertTrue(cached.createNewFile());
        Mine.click(settings.findViewById(R.id.rl_clear_cache));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(300);
        assertFalse(cached.exists());

        // logging out uploads the local data, logs out and opens the welcome page
        Mine.click(settings.findViewById(R.id.btn_login_out));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil("the logout", settings::isFinishing);
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        assertEquals("com.tellenix.page.welcome.WelcomeActivity", AppHost.nextStarted().getComponent().getClassName());
    }
}
