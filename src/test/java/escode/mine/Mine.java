/*
 * Holds what the mine tests share: one fixed account and product, typed access to the seeded
 * backend, loading the bundled question bank into it, and the start-up that logs in and lands on
 * the Mine tab. addUser has to run before mainOnMineTab, because startMain logs in with USER and
 * PASSWORD.
 */
package escode.mine;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

import escode.backend.AccountEndpoints;
import escode.backend.MineEndpoints;
import escode.host.AppHost;

/** What the mine tests share: the stand-in's state, the user, the main screen's Mine tab. */
final class Mine {
    static final String USER = "13800000001";
    static final String PASSWORD = "secret1";
    /** The product the app bundles and starts with. */
    static final String PRODUCT = "HUSHILOW";

    private Mine() {
    }

    static MineEndpoints endpoints() {
        return AppHost.endpoints(MineEndpoints.class);
    }

    static AccountEndpoints.User addUser() {
        return AppHost.user(USER, PASSWORD);
    }

    /** The stand-in serves the bundled question bank (the assets' Resource.zip) as the product's package. */
    static void serveBundledBank() throws IOException {
        // try-with-resources closes the asset stream; the whole zip is read into memory and
        // registered as PRODUCT's resource.
        try (InputStream bundled = AppHost.app().getAssets().open("Resource.zip")) {
            AppHost.endpoints(AccountEndpoints.class).putResource(PRODUCT, AppHost.readAll(bundled));
        }
    }

    /** The main screen with the user logged in, on its Mine tab. */
    static Activity mainOnMineTab() {
        Activity main = AppHost.startMain(USER, PASSWORD);
        AppHost.selectTab(main, "我的");
        // The pause gives the Mine tab's content time to load before callers read its views.
        AppHost.settle(500);
        return main;
    }
}
