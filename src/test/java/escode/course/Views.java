package escode.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import escode.host.AppHost;

/** Finds what a screen shows and clicks it as the user would. */
final class Views {
    private Views() {
    }

    /**
     * The program's start up to its main screen (AppHost.startMain). The host's services answer a
     * bind with a named component and a binder, and an unbind doesn't report a disconnection, as on
     * a device (the push SDK binds its channel service after a start and fails on a nameless one).
     */
    static Activity startMain() {
        shadowOf(AppHost.app()).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHost.app(), "com.taobao.accs.ChannelService"),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        return AppHost.startMain();
    }

    /**
     * Creates and shows the next activity the app asked for, like AppHost.follow(), and hands back
     * its controller, so the test can take it through the rest of its life (leaving the screen).
     */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> follow() {
        Intent next = AppHost.nextStarted();
        if (next == null) {
            throw new AssertionError("the app started no activity");
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return (ActivityController<Activity>) Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the screen with the back key; the host takes it through to its end. */
    static void leave(ActivityController<Activity> screen) {
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        AppHost.settle(300);
    }

    /**
     * From the program's start to a chapter of a bought class: the user logs in, opens the course
     * tab, the bought courses and the chapter's row there; the video class screen is handed back.
     */
    static ActivityController<Activity> openChapter(String username, String password, String chapterRow) {
        Activity main = startMain();
        AppHost.login(username, password);
        openMainTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> shows(main, "已购买"));
        click(text(root(main), "已购买"));
        Activity mine = AppHost.follow();
        AppHost.waitUntil("my courses", () -> shows(mine, chapterRow));
        click(mine, chapterRow);
        ActivityController<Activity> videoClass = follow();
        AppHost.waitUntil("the video class", () -> shows(videoClass.get(), "课程"));
        return videoClass;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first shown view of the type, depth first. */
    static <T> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown text view whose text is the given text, else the first that contains it, or null. */
    static TextView text(View view, String text) {
        TextView exact = text(view, text, true);
        return exact != null ? exact : text(view, text, false);
    }

    private static TextView text(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return text(root(activity), text) != null;
    }

    /** Clicks the nearest clickable view that holds the text, then lets the looper run. */
    static void click(Activity activity, String text) {
        View view = text(root(activity), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on\n" + AppHost.describe(activity));
        }
        click(view);
    }

    static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.performClick()) {
            throw new AssertionError("nothing handles a click on " + view);
        }
        AppHost.settle(300);
    }

    /**
     * Lets the given time pass on the app's clock (playback runs with it), a tenth of a second at a
     * time, each step with a moment of real time for the app's worker threads (the player's events
     * go through one).
     */
    static void elapse(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            AppHost.settle(20);
        }
        AppHost.settle(100);
    }

    /** Opens a tab of the main screen's tab bar by its title. */
    static void openMainTab(Activity main, String title) {
        CommonTabLayout tabs = find(root(main), CommonTabLayout.class);
        click(text(tabs, title));
    }

    /** The shown fragment of the type among the activity's fragments and their children. */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return fragment(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null) {
                continue;
            }
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
