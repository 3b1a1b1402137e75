package escode.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.sytatia.escode.R;
import com.tellenix.contract_impl.BackendHostInterceptor;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.UserLoginTask;
import com.tellenix.ui.activity.SplashActivity;
import com.tellenix.ui.adapter.TopicPagerAdapter;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import escode.backend.AccountEndpoints;
import escode.backend.BackendServer;

/**
 * Drives the program in its host (Robolectric) as its user would: the backend stand-in and the
 * app's setting that points at it; the screens the app starts, which the host creates when they are
 * followed and takes through their end once they finish; the host's clock; what the screens, dialogs
 * and toasts show, found by their text, and taps on them.
 *
 * <p>A screen ({@code Object screen} below) is an activity, a dialog, a fragment, a popup window or
 * a view. A text is found in the shown text views of a screen: one that shows exactly the text, else
 * the first that holds it.
 */
public final class AppHost {
    private static final long FRAME = 20;
    private static BackendServer backend;
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private static boolean clockRuns;

    private AppHost() {
    }

    /**
     * The backend stand-in of this JVM, started on first use, with the app's setting pointing at
     * it. Call it before the Application starts (a test's @BeforeClass, see {@link Hosted}), so the
     * app's HTTP client is built with the setting.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BackendHostInterceptor.PROPERTY, backend.url());
            asOnADevice();
        }
        return backend;
    }

    /** How many requests the stand-in has had whose line ends with the path. */
    public static long requests(String path) {
        return backend().requests().stream().filter(r -> r.endsWith(path)).count();
    }

    /**
     * What the host does otherwise than a device. Retrofit delivers {@code enqueue} callbacks on the
     * main thread only on Dalvik, which it reads from {@code java.vm.name} once, when its platform
     * loads: it loads here under that name, and every other library keeps the JVM's. A service the
     * app binds is created from the manifest and hands its own binder on, as Android does (Umeng's
     * channel keeps its own answer, see {@link #answerPushChannel}).
     */
    private static void asOnADevice() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** An area's endpoints of the backend stand-in. */
    public static <T extends BackendServer.Endpoints> T endpoints(Class<T> type) {
        return backend().endpoints(type);
    }

    /** The account store's user of that name, added with the password when there is none. */
    public static AccountEndpoints.User user(String username, String password) {
        AccountEndpoints accounts = endpoints(AccountEndpoints.class);
        AccountEndpoints.User user = accounts.user(username);
        return user != null ? user : accounts.addUser(username, password);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** All the bytes of the stream (an asset, a zip entry). */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // --- time ---------------------------------------------------------------------------------

    /**
     * From here on frames (layout, animations) come with the host's clock, which {@link #settle} and
     * {@link #waitUntil} then move on with the time that passes, as on a device. Screens that run
     * endless animations (a breathing icon, fireworks) need it: under the host's default, a frame at
     * once after each frame with the clock held, the main looper would never go idle.
     */
    public static void framesByClock() {
        ShadowChoreographer.setPaused(true);
        clockRuns = true;
    }

    /**
     * One turn of the main looper (with the clock moving a frame on when it runs), then the screens
     * that finished are taken through their end, as the system does, and background threads get a
     * moment.
     */
    private static void step() {
        if (clockRuns) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
        closeFinished();
        sleep(FRAME);
    }

    private static void closeFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing()) {
                controllers.remove(controller);
                controller.pause().stop().destroy();
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and lets background work finish until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
        }
    }

    /**
     * A finger's pull on the view: down from its top edge (fromTop), else up from its bottom edge
     * after scrolling the list inside it to its end.
     */
    public static void pull(ViewGroup view, boolean fromTop) {
        RecyclerView list = find(view, RecyclerView.class);
        list.scrollToPosition(fromTop ? 0 : list.getAdapter().getItemCount() - 1);
        settle(50);
        float x = view.getWidth() / 2f;
        float start = fromTop ? view.getHeight() * 0.2f : view.getHeight() * 0.8f;
        float end = fromTop ? view.getHeight() * 0.7f : view.getHeight() * 0.3f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, start, 0));
        for (int step = 1; step <= 5; step++) {
            float y = start + (end - start) * step / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, end, 0));
        settle(100);
    }

    /** Lets queued and background work run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Lets the given time pass on the host's clock (delayed work and playback run with it), a frame
     * at a time, each with a moment of real time for the app's worker threads.
     */
    public static void run(long millis) {
        for (long done = 0; done < millis; done += FRAME) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
            sleep(5);
        }
        settle(100);
    }

    // --- screens ------------------------------------------------------------------------------

    /** Grants the permissions the splash screen asks for, as the user would. */
    public static void grantStartPermissions() {
        shadowOf(app()).grantPermissions(SplashActivity.PERMISSIONS);
    }

    /**
     * Umeng's push binds its channel and intent services once it is up: the host answers these
     * intents with the channel's name and no binder, and the push unbinds once (a real bind would
     * run the push's native connection in this process, and by default the host calls it back on
     * each unbind).
     */
    private static void answerPushChannel() {
        ComponentName channel = new ComponentName(app(), "com.taobao.accs.ChannelService");
        ComponentName intents = new ComponentName(app(), "com.umeng.message.UmengIntentService");
        for (Intent umeng : new Intent[] {new Intent().setComponent(channel), new Intent().setComponent(intents),
                new Intent("com.taobao.accs.intent.action.START_SERVICE").setComponent(channel)}) {
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(umeng, channel, null);
        }
        shadowOf(app()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /**
     * Creates, starts and resumes the activity the intent names (explicitly or by its action); once
     * it finishes, the next turn of the looper takes it through its end.
     */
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

    /** The next activity the app asked to start is of this class: its intent. */
    public static Intent started(Class<? extends Activity> type) {
        Intent next = nextStarted();
        Assert.assertEquals(type.getName(), next == null || next.getComponent() == null ? next : next.getComponent().getClassName());
        return next;
    }

    /** Once the app asks to start an activity (10 s at most), it is of this class: its intent. */
    public static Intent waitForStarted(Class<? extends Activity> type) {
        waitUntil("the app to start " + type.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        return started(type);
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
     * The program's start: the user grants the permissions, the splash screen installs the
     * question bank, asks for the next screens and finishes.
     */
    public static void runSplash() {
        grantStartPermissions();
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil("the splash screen to finish", splash::isFinishing);
    }

    /**
     * The program's start up to its main screen ({@link #runSplash}): the splash screen asks for the
     * main screen (and, for a guest, the welcome screen, left unopened here), which is then opened.
     */
    public static Activity startMain() {
        runSplash();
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

    /** The program's start up to its main screen, then the user (added to the account store when new) logs in. */
    public static Activity startMain(String username, String password) {
        user(username, password);
        Activity main = startMain();
        login(username, password);
        return main;
    }

    /**
     * Logs a user of the backend stand-in in through the app's own login task, as the login screen
     * does, waits until the app holds the user, then lets the screens take the user in.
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
        settle(500);
    }

    /** Taps the tab (of a tab bar of the screen) that shows the title. */
    public static void selectTab(Activity screen, String title) {
        View tab = findTab(root(screen), title, false);
        if (tab == null) {
            throw new AssertionError("no tab " + title);
        }
        click(tab);
    }

    private static View findTab(View view, String title, boolean inTabs) {
        inTabs |= view instanceof CommonTabLayout || view instanceof TabLayout;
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

    /**
     * What the display does when it first draws a texture view: the view gets its surface and its
     * listener hears of it (the host draws no frames, so it does neither by itself).
     */
    public static void showSurfaces(Object screen) {
        for (TextureView view : views(screen, TextureView.class)) {
            if (view.getSurfaceTexture() == null) {
                SurfaceTexture texture = new SurfaceTexture(false);
                view.setSurfaceTexture(texture);
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
            }
        }
    }

    /** The shown fragment of the type among the activity's fragments and theirs. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return fragment(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                T found = type.isInstance(fragment) ? type.cast(fragment) : fragment(fragment.getChildFragmentManager(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment shown under the tag by the activity or one of its fragments, or null. */
    public static Fragment fragment(Activity activity, String tag) {
        return fragment(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    private static Fragment fragment(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        for (int i = 0; found == null && i < manager.getFragments().size(); i++) {
            Fragment fragment = manager.getFragments().get(i);
            found = fragment == null || !fragment.isAdded() ? null : fragment(fragment.getChildFragmentManager(), tag);
        }
        return found;
    }

    // --- what a screen shows ------------------------------------------------------------------

    private static View root(Object screen) {
        if (screen instanceof Activity) {
            return ((Activity) screen).getWindow().getDecorView();
        } else if (screen instanceof Dialog) {
            return ((Dialog) screen).getWindow().getDecorView();
        } else if (screen instanceof Fragment) {
            return ((Fragment) screen).getView();
        } else if (screen instanceof PopupWindow) {
            return ((PopupWindow) screen).getContentView();
        }
        return (View) screen;
    }

    /** The shown views of the type, in layout order. */
    public static <T> List<T> views(Object screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root(screen), type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The first shown view of the type, or null. */
    public static <T> T find(Object screen, Class<T> type) {
        List<T> found = views(screen, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown text view that shows the text (exactly, else the first that holds it), or null. */
    public static TextView text(Object screen, String text) {
        TextView holding = null;
        for (TextView view : views(screen, TextView.class)) {
            String shown = view.getText().toString();
            if (shown.equals(text)) {
                return view;
            }
            holding = holding == null && shown.contains(text) ? view : holding;
        }
        return holding;
    }

    public static boolean shows(Object screen, String text) {
        return text(screen, text) != null;
    }

    /** The text view that shows exactly the text, once the screen shows it (10 s at most). */
    public static TextView waitForText(Object screen, String text) {
        return await(screen, text, true);
    }

    private static TextView await(Object screen, String text, boolean exactly) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            TextView found = text(screen, text);
            if (found != null && (!exactly || found.getText().toString().equals(text))) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + text + "\" in\n" + describe(screen));
            }
            step();
        }
    }

    /** Taps the view that shows the text (the clickable view around it), once it shows. */
    public static void click(Object screen, String text) {
        click(await(screen, text, false));
    }

    public static void click(Object screen, int id) {
        View view = root(screen).findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " in\n" + describe(screen));
        }
        click(view);
    }

    /** Taps the nearest clickable view that holds this one, then lets the looper run. */
    public static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : view).performClick();
        settle(300);
    }

    /** Taps the view; the activity the app asked for then, or null. */
    public static Intent clickStarts(View view) {
        shadowOf(app()).clearNextStartedActivities();
        click(view);
        return nextStarted();
    }

    /** Taps the row of a list that shows the text (a list's item click, as a finger's tap on it). */
    public static void tapRow(Object screen, String text) {
        View row = await(screen, text, false);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle(300);
    }

    /** Taps a child row of an expandable list, tapping its group open first when it shows no such row. */
    public static void tapChild(Object screen, String group, String child) {
        if (!shows(screen, child)) {
            View row = await(screen, group, false);
            while (!(row.getParent() instanceof ExpandableListView)) {
                row = (View) row.getParent();
            }
            ExpandableListView list = (ExpandableListView) row.getParent();
            int position = list.getPositionForView(row);
            if (!list.isGroupExpanded(ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(position)))) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
            settle(300);
        }
        tapRow(screen, child);
    }

    /** Taps a group row of an expandable list by its index. */
    public static void clickGroup(ExpandableListView list, int group) {
        clickRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
    }

    /** Taps a child row of an expanded group by its indexes. */
    public static void clickChild(ExpandableListView list, int group, int child) {
        clickRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    private static void clickRow(ExpandableListView list, int flat) {
        if (flat < 0) {
            throw new AssertionError("the row isn't shown");
        }
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
        settle(300);
    }

    /** The texts a screen shows, in layout order, one line each: "ClassName: text". */
    public static String describe(Object screen) {
        StringBuilder out = new StringBuilder(screen.getClass().getName()).append('\n');
        for (TextView view : views(screen, TextView.class)) {
            if (view.getText().length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(view.getText()).append('\n');
            }
        }
        return out.toString();
    }

    // --- dialogs and toasts -------------------------------------------------------------------

    /** The dialog shown last (an alert dialog or a dialog fragment's); fails when none shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows");
        }
        return dialog;
    }

    /** The message of the alert dialog shown last, while it shows; else null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The dialog shown last, once it is one that shows the text. */
    public static Dialog waitForDialog(String text) {
        waitUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog(), text));
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog shown last, once it is one that holds the view. */
    public static Dialog waitForDialog(int id) {
        waitUntil("a dialog with " + id, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert dialog shown last. */
    public static void press(int button) {
        Dialog dialog = dialog();
        View view = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        settle(300);
    }

    /** Waits for the alert dialog with the message, then presses its positive button, which closes it. */
    public static void confirm(String message) {
        waitUntil("a dialog \"" + message + "\"", () -> message.equals(dialogMessage()));
        Dialog dialog = dialog();
        press(DialogInterface.BUTTON_POSITIVE);
        Assert.assertFalse(dialog.isShowing());
    }

    /** The text of the latest toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // --- the question screen ------------------------------------------------------------------

    /** Opens the question screen the app asked for, once it shows its question's options. */
    public static Topic3Activity followQuestions() {
        Topic3Activity questions = follow();
        waitUntil("the questions", () -> question(questions) != null && !views(question(questions), CompoundButton.class).isEmpty());
        settle(300);
        return questions;
    }

    /** The page of the question the question screen shows, or null. */
    public static View question(Topic3Activity questions) {
        ViewPager pager = questions.findViewById(R.id.viewpager);
        if (!(pager.getAdapter() instanceof TopicPagerAdapter)) {
            return null;
        }
        Fragment page = ((TopicPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
        return page == null ? null : page.getView();
    }

    /** Taps an option ("A", "B", ...) of the shown question, as the user does. */
    public static void choose(Topic3Activity questions, String option) {
        views(question(questions), CompoundButton.class).get(option.charAt(0) - 'A').performClick();
        settle(500);
    }
}
