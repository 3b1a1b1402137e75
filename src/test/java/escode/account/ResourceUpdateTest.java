/*
 * Checks two ways the installed question bank is replaced by the backend's package. First the
 * backend holds version 2.0 with only chapter 102 before the main screen starts, so the main
 * screen offers it and accepting installs it. Then the backend holds 3.0 with chapter 103, and the
 * reset item in the settings fetches that at once. Each stage is verified by the installed
 * chapters read from the bank's database; the first stage also checks the version file.
 */
package escode.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sytatia.escode.R;
import com.tellenix.func.resource.ResourcePaths;
import com.tellenix.ui.activity.SettingActivity3;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 49: when the backend holds a newer question bank, the main screen offers it; accepting it
 * downloads and reinstalls the bank; 重新获取题库 in the settings fetches the backend's package again.
 */
public class ResourceUpdateTest extends Hosted {
    @Test
    public void aNewerQuestionBankIsOfferedAndReinstalled() throws Exception {
        // the bundled bank holds several chapters; the backend holds version 2.0 with chapter 102 only
        AppHost.endpoints(AccountEndpoints.class).putResource("HUSHILOW", ResourcePackages.of("HUSHILOW", "2.0", 102));
        Activity main = AppHost.startMain();
        // More than one chapter proves the bundled bank is still installed here, so the later
        // single-chapter result can only come from the download.
        assertTrue(ResourcePackages.installedChapters("HUSHILOW").size() > 1);

        AppHost.waitUntil("the update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The offer dialog is kept so the next wait can tell the result dialog apart from it.
        Dialog offer = AppHost.dialog();
        String message = AppHost.dialogMessage();
        assertTrue(message, message.contains("\n版本号:2.0\n"));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);

        // Both dialogs are AlertDialogs, so checking the type alone would match the offer itself;
        // requiring a different dialog waits for the result.
        AppHost.waitUntil("the update to finish", () -> ShadowDialog.getLatestDialog() != offer
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("更新成功", AppHost.dialogMessage());
        assertEquals(Collections.singletonList(102), ResourcePackages.installedChapters("HUSHILOW"));
        // The installed bank's version file must now hold v="2.0", the attribute that
        // ResourcePackages.of rewrote in the package.
        String version = new String(Files.readAllBytes(new ResourcePaths(AppHost.app(), "HUSHILOW").getVersionFile().toPath()),
                StandardCharsets.UTF_8);
        assertTrue(version, version.contains("v=\"2.0\""));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);

        // the backend then holds 3.0 with chapter 103: 重新获取题库 in the settings fetches it at once
        AppHost.endpoints(AccountEndpoints.class).putResource("HUSHILOW", ResourcePackages.of("HUSHILOW", "3.0", 103));
        // The settings are reached through the setting action on the 我的 tab; follow hands back the
        // activity that this started.
        AppHost.selectTab(main, "我的");
        AppHost.click(main, R.id.action_setting);
        SettingActivity3 settings = AppHost.follow();
        AppHost.click(settings, R.id.rl_reset_topic_resource);
        // The positive button confirms the reset before anything is fetched.
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil("the reset", () -> "更新成功".equals(AppHost.dialogMessage()));
        // The settings screen shows the new version once the reset has installed it.
        AppHost.waitForText(settings, "当前版本：3.0");
        assertEquals(Collections.singletonList(103), ResourcePackages.installedChapters("HUSHILOW"));
    }
}
