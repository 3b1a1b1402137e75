/*
 * Starts the app in the test host as a user would, and prints each screen and the backend requests
 * it caused. After granting start permissions it launches the splash screen and waits for it to
 * finish. It then launches every intent the app started, letting each settle 1500 ms before
 * describing it. Nothing is asserted; the printed output is the result.
 */
import android.app.Activity;
import android.content.Intent;

import com.tellenix.ui.activity.SplashActivity;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * The program's start in its host (Robolectric): the backend stand-in, the manifest's Application,
 * SplashActivity, then each screen the app opens, printed with what it shows. Run it with
 * `mvn -q test -Dtest=AppStart` (surefire doesn't pick up this name by itself).
 */
public class AppStart extends Hosted {
    @Test
    public void start() {
        System.out.println("backend stand-in at " + AppHost.backend().url());
        AppHost.grantStartPermissions();
        Activity screen = AppHost.launch(SplashActivity.class);
        System.out.println(AppHost.describe(screen));
        AppHost.waitUntil("the splash screen to open the next screens", () -> screen.isFinishing());
        // The loop ends when no started intent is left to launch.
        for (Intent next; (next = AppHost.nextStarted()) != null; ) {
            Activity opened = AppHost.launch(next);
            AppHost.settle(1500);
            System.out.println(AppHost.describe(opened));
        }
        System.out.println("requests the backend stand-in served:");
        for (String request : AppHost.backend().requests()) {
            System.out.println("  " + request);
        }
    }
}
