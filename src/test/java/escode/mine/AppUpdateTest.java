/*
 * Runs the update check through four outcomes with one payload that is not a package of this app:
 * no newer version, a newer version with no free storage, the same with storage, and an empty
 * version list. Each round clicks the update row on the Mine screen and waits for a toast or for
 * the dialog message. Storage is faked with ShadowStatFs on the external storage directory, so
 * each registration must happen before the positive button is pressed.
 */
package escode.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.ixbebex.update.UpdateUtils;
import com.sytatia.escode.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 48: the update check asks the stand-in for the versions: the installed one is up to date; a
 * newer one offers the update, whose package comes from the stand-in (a try with the device full
 * stops, the next one with room downloads) and is refused when it is not this app's; a server
 * that lists no versions leaves the app up to date.
 */
public class AppUpdateTest extends Hosted {
    @Test
    public void checksTheVersionsAndDownloadsTheNewerPackage() {
        // The same bytes serve as every version's package, so whatever is downloaded is never a
        // package of this app.
        byte[] apk = "not a package of this app".getBytes(StandardCharsets.UTF_8);
        Mine.addUser();
        // Version 1 is treated as the installed one, so the first check answers up to date.
        Mine.endpoints().addVersion(Mine.PRODUCT, 1, "1.0", 1, "首个版本", apk);
        Activity main = Mine.mainOnMineTab();
        // Opening Mine shows no alert dialog before the check is asked for.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AppHost.click(main, R.id.rl_product_update);
        AppHost.waitUntil("the answer", () -> "已是最新版本".equals(AppHost.toast()));

        Mine.endpoints().addVersion(Mine.PRODUCT, 2, "1.1", 1, "修复若干问题", apk);
        AppHost.click(main, R.id.rl_product_update);
        AppHost.waitUntil("the update dialog", () -> "修复若干问题".equals(AppHost.dialogMessage()));

        // the host is full: the download service stops; the next try, with room, fetches the package
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 0, 0, 0);
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil("the refusal", () -> "手机存储空间不足".equals(AppHost.toast()));
        // Registering 1000 blocks of each kind leaves room for the small payload.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        AppHost.click(main, R.id.rl_product_update);
        AppHost.waitUntil("the update dialog", () -> "修复若干问题".equals(AppHost.dialogMessage()));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil("the download", () -> "下载完成".equals(AppHost.toast()));
        // The expected request line uses the backend's port, taken as the text after the last
        // colon of its URL, and the path built from the product and the version name.
        assertTrue(AppHost.backend().requests().contains("GET localhost:" + AppHost.backend().url().replaceAll(".*:", "")
                + " /apk/" + Mine.PRODUCT + "/1.1.apk"));
        // not a package of this app: deleted, not installed
        assertFalse(UpdateUtils.apkFileExists(AppHost.app(), "1.1"));
        assertNull(AppHost.nextStarted());

        // the server lists no versions at all: the app is up to date
        AppHost.backend().on("/mobileUser/versionList.do", request -> new ArrayList<>());
        AppHost.click(main, R.id.rl_product_update);
        AppHost.waitUntil("the answer", () -> "已是最新版本".equals(AppHost.toast()));
    }
}
