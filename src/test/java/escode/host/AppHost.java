package escode.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.tellenix.contract_impl.BackendHostInterceptor;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.UserLoginTask;
import com.tellenix.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import escode.backend.BackendServer;

/**
 * Drives the program in its host (Robolectric): the backend stand-in, the app's setting that points
 * at it, and the screens the app starts, which the host creates when the app asks for them.
 */
public final class AppHost {
    private static BackendServer backend;
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    private AppHost() {
    }

    /**
     * The backend stand-in of this JVM, started on first use, with the app's setting pointing at
     * it. Call it before the Application starts (a test's @BeforeClass), so the app's HTTP client is
     * built with the setting.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BackendHostInterceptor.PROPERTY, backend.url());
        }
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and lets background work finish until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued and background work run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Grants the permissions the splash screen asks for, as the user would. */
    public static void grantStartPermissions() {
        shadowOf(app()).grantPermissions(SplashActivity.PERMISSIONS);
    }

    /**
     * Umeng's push binds its channel service once it is up: the host answers with the service's
     * name and no binder, and the push unbinds once (by default the host answers with no name,
     * which the push can't take, and calls it back on each unbind).
     */
    private static void answerPushChannel() {
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), "com.taobao.accs.ChannelService"), null);
        shadowOf(app()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Creates, starts and resumes the activity the intent names (explicitly or by its action). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        answerPushChannel();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("no activity for " + intent);
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent = new Intent(intent).setComponent(component);
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return (T) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(app(), type));
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Launches the next activity the app asked to start; fails when there is none. */
    public static <T extends Activity> T follow() {
        Intent next = nextStarted();
        if (next == null) {
            throw new AssertionError("the app started no activity");
        }
        return launch(next);
    }

    /**
     * The program's start up to its main screen: the user grants the permissions, the splash
     * screen installs the question bank and asks for the main screen (and, for a guest, the
     * welcome screen, left unopened here), which is then opened.
     */
    public static Activity startMain() {
        grantStartPermissions();
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil("the splash screen to finish", splash::isFinishing);
        Intent main = null;
        for (Intent next; (next = nextStarted()) != null; ) {
            if ("ixbebex.page.main".equals(next.getAction())) {
                main = next;
            }
        }
        if (main == null) {
            throw new AssertionError("the splash screen did not ask for the main screen");
        }
        Activity activity = launch(main);
        settle(300);
        return activity;
    }

    /**
     * Logs a user of the backend stand-in in through the app's own login task, as the login screen
     * does, and waits until the app holds the user.
     */
    public static void login(String username, String password) {
        final boolean[] done = new boolean[1];
        UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(username, password,
                UserInfoManager.getInstance(app()).getDeviceUserKey()).setKeepLogin(true);
        new UserLoginTask(app(), credentials, new UserLoginTask.LoginListener() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginFinished(UserLoginTask.LoginResult result) {
                throw new AssertionError("login refused: " + result);
            }

            @Override
            public void onLoginFailed() {
                // UserLoginTask calls this one when the login succeeded
                done[0] = true;
            }
        }).startWork();
        waitUntil("the login of " + username, () -> done[0]);
    }

    /** Taps the tab (of a tab bar of the screen) that shows the title. */
    public static void selectTab(Activity screen, String title) {
        View tab = findTab(screen.getWindow().getDecorView(), title, false);
        if (tab == null) {
            throw new AssertionError("no tab " + title);
        }
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        settle(200);
    }

    private static View findTab(View view, String title, boolean inTabs) {
        inTabs |= view instanceof CommonTabLayout;
        if (inTabs && view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTab(((ViewGroup) view).getChildAt(i), title, inTabs);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a screen shows, in layout order, one line each: "ClassName: text". */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
