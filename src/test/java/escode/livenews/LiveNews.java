/*
 * Shared setup for the live and news tests: the account is created, then logged in with the same
 * password, before the main screen starts and the named tab is selected.
 */
package escode.livenews;

import android.app.Activity;

import escode.host.AppHost;

/** What the live and news tests share: their user, logged in when the program starts. */
final class LiveNews {
    static final String USER = "lily";

    private LiveNews() {
    }

    /** The user (kept logged in) starts the program; the main screen shows the tab with that title. */
    static Activity startAtTab(String tab) {
        AppHost.user(USER, "secret1");
        AppHost.login(USER, "secret1");
        Activity main = AppHost.startMain();
        AppHost.selectTab(main, tab);
        return main;
    }
}
