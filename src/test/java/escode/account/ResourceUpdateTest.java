package escode.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tellenix.func.resource.ResourcePaths;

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
 * downloads and reinstalls the bank.
 */
public class ResourceUpdateTest extends Hosted {
    @Test
    public void aNewerQuestionBankIsOfferedAndReinstalled() throws Exception {
        // the bundled bank holds several chapters; the backend holds version 2.0 with chapter 102 only
        AppHost.endpoints(AccountEndpoints.class).putResource("HUSHILOW", ResourcePackages.of("HUSHILOW", "2.0", 102));
        AppHost.startMain();
        assertTrue(ResourcePackages.installedChapters("HUSHILOW").size() > 1);

        AppHost.waitUntil("the update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog offer = AppHost.dialog();
        String message = AppHost.dialogMessage();
        assertTrue(message, message.contains("\n版本号:2.0\n"));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);

        AppHost.waitUntil("the update to finish", () -> ShadowDialog.getLatestDialog() != offer
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("更新成功", AppHost.dialogMessage());
        assertEquals(Collections.singletonList(102), ResourcePackages.installedChapters("HUSHILOW"));
        String version = new String(Files.readAllBytes(new ResourcePaths(AppHost.app(), "HUSHILOW").getVersionFile().toPath()),
                StandardCharsets.UTF_8);
        assertTrue(version, version.contains("v=\"2.0\""));
    }
}
