package escode.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.func.products.SingleProductSelectDialog;
import com.tellenix.global.AppProductManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;

/**
 * Job 4: the toolbar title opens the product list; picking another product downloads its question
 * bank from the backend, installs it and makes it current.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSwitchTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Before
    public void pushChannel() {
    }

    @Test
    public void pickingAnotherProductInstallsItsQuestionBankAndRetitlesTheMainScreen() throws Exception {
        // the backend holds the package of 初级护师 with the questions of one chapter
        AppHost.backend().endpoints(AccountEndpoints.class).putResource("HUSHIHIGH", ResourcePackages.of("HUSHIHIGH", "1.0", 101));

        FragmentActivity main = (FragmentActivity) AppHost.startMain();
        Toolbar toolbar = main.findViewById(R.id.sh_home_toolbar);
        title(toolbar).performClick();
        AppHost.settle(100);
        SingleProductSelectDialog dialog = (SingleProductSelectDialog) main.getSupportFragmentManager().findFragmentByTag("select_product");
        ListView list = (ListView) dialog.getView();
        // the products of this app's category, sorted by type, then the link to more
        assertEquals(16, list.getCount());
        assertEquals("更多考试科目", list.getItemAtPosition(15));

        // a product whose package the backend doesn't hold: the download fails, the product stays
        pick(list, "主管护师");
        AppHost.waitUntil("the failure", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载文件失败", ((TextView) failure.findViewById(android.R.id.message)).getText().toString());
        failure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("HUSHILOW", AppProductManager.getCurrentProduct().getProductType());
        assertTrue(dialog.isAdded());

        AppHost.settle(100);
        pick(list, "初级护师");
        AppHost.waitUntil("the product to change", () -> "HUSHIHIGH".equals(AppProductManager.getCurrentProduct().getProductType()));
        AppHost.settle(200);

        assertEquals("初级护师", toolbar.getTitle().toString());
        assertFalse(dialog.isAdded());
        assertEquals(Collections.singletonList(101), ResourcePackages.installedChapters("HUSHIHIGH"));
    }

    private static View title(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && toolbar.getTitle().equals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no title in the toolbar");
    }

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
