/*
 * Runs the splash screen and checks its two results. The bundled question bank for the product
 * must be installed, with its chapter file present and its source archive removed. Exactly two
 * activities must be started: the main screen by action and the welcome screen by class.
 */
package escode.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellenix.func.resource.ResourcePaths;
import com.tellenix.func.resource.ResourceUtils;
import com.tellenix.page.welcome.WelcomeActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import escode.host.AppHost;
import escode.host.Hosted;

/** Job 1: the splash screen asks for permissions, installs the question bank, then routes. */
public class SplashStartTest extends Hosted {
    @Test
    public void installsTheBundledQuestionBankThenOpensMainAndWelcomeForAGuest() {
        AppHost.runSplash();

        // the bundled product's questions are in the app's database, the copied sources are gone
        assertTrue(ResourceUtils.isResourceReady(AppHost.app(), "HUSHILOW"));
        ResourcePaths paths = new ResourcePaths(AppHost.app(), "HUSHILOW");
        assertTrue(paths.getChapterInfoFile().isFile());
        assertFalse(paths.getZipFile().exists());

        // main and welcome are started together (the host hands them over in its own order)
        List<String> started = Arrays.asList(describe(AppHost.nextStarted()), describe(AppHost.nextStarted()));
        assertTrue(started.toString(), started.contains("ixbebex.page.main"));
        assertTrue(started.toString(), started.contains(WelcomeActivity.class.getName()));
        // No third activity may be started.
        assertNull(AppHost.nextStarted());
    }

    /**
     * Names an intent by its target class when it is explicit, and by its action otherwise, so the
     * main screen started by action can be matched by its action string.
     */
    private static String describe(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }
}
