/*
 * Drives a product switch through the UI and the backend's account endpoints. The toolbar title
 * opens the product dialog, pick clicks a row by its text, and the first attempt fails because no
 * package is registered yet. Registering a package built by ResourcePackages and pressing the
 * dialog's positive button retries the download. The test then checks the current product, the
 * toolbar title, the dialog's state and the installed chapters. The order matters: putResource
 * must come after the failure and before the retry.
 */
package escode.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.sytatia.escode.R;
import com.tellenix.func.products.SingleProductSelectDialog;
import com.tellenix.global.AppProductManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 4: the toolbar title opens the product list; picking another product downloads its question
 * bank from the backend, installs it and makes it current; a failed download is retried.
 */
public class ProductSwitchTest extends Hosted {
    @Test
    public void pickingAnotherProductInstallsItsQuestionBankOnceTheBackendHoldsIt() throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.startMain();
        Toolbar toolbar = main.findViewById(R.id.sh_home_toolbar);
        AppHost.click(toolbar, toolbar.getTitle().toString());
        // The dialog is a fragment found by its tag, and its root view is the ListView of
        // products.
        SingleProductSelectDialog dialog = (SingleProductSelectDialog) AppHost.fragment(main, "select_product");
        ListView list = (ListView) dialog.getView();
        // the products of this app's category, sorted by type, then the link to more
        assertEquals(16, list.getCount());
        // Index 15 is the last of the 16 rows, so the link comes after 15 product rows.
        assertEquals("更多考试科目", list.getItemAtPosition(15));

        // a product whose package the backend doesn't hold yet: the download fails, the product stays
        pick(list, "主管护师");
        // The download runs asynchronously, so the test polls until an AlertDialog is the latest
        // dialog instead of asserting at once.
        AppHost.waitUntil("the failure", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("下载文件失败", AppHost.dialogMessage());
        // The current product is still the starting one and the list dialog stays added, so the
        // failure leaves the user where they were.
        assertEquals("HUSHILOW", AppProductManager.getCurrentProduct().getProductType());
        assertTrue(dialog.isAdded());

        // the backend gains the package with the questions of one chapter: 重试 installs it
        AppHost.endpoints(AccountEndpoints.class).putResource("ZHUGUANHUSHI", ResourcePackages.of("ZHUGUANHUSHI", "1.0", 101));
        // The failure dialog's positive button is the retry; it now finds the package registered
        // just above.
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil("the product to change", () -> "ZHUGUANHUSHI".equals(AppProductManager.getCurrentProduct().getProductType()));
        // The product type changes before the toolbar and the dialog catch up, so a short settle
        // comes before the UI checks.
        AppHost.settle(200);

        assertEquals("主管护师", toolbar.getTitle().toString());
        assertFalse(dialog.isAdded());
        // The package was built with chapter 101 only, so an installed bank of exactly [101] shows
        // that the downloaded questions replaced the bundled ones.
        assertEquals(Collections.singletonList(101), ResourcePackages.installedChapters("ZHUGUANHUSHI"));
    }

    /**
     * Clicks the first row whose item equals the name. The row view is built through the adapter
     * because performItemClick needs a view, and the position doubles as the id. The test fails if
     * no row matches.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
