package escode.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.sytatia.escode.R;
import com.tellenix.bean.TopicEntity;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.UserLoginTask;
import com.tellenix.ui.adapter.TopicPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import escode.host.AppHost;

/** What the practice tests share: the bank's right answers and answering on the question screen. */
final class Practice {
    private static final String[] PUSH_SERVICES = {"com.taobao.accs.ChannelService",
            "com.taobao.accs.data.MsgDistributeService", "org.android.agoo.accs.AgooService",
            "com.umeng.message.UmengIntentService", "com.umeng.message.XiaomiIntentService",
            "com.umeng.message.UmengMessageIntentReceiverService", "com.taobao.accs.internal.AccsJobService"};

    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    private Practice() {
    }

    /**
     * The program's start up to its main screen (AppHost.startMain). The push SDK's services aren't
     * in the manifest, so binding them fails, as on a device (the host's default answer would bind
     * them with no component, on which the SDK fails in the background).
     */
    static Activity startMain() {
        for (String service : PUSH_SERVICES) {
            shadowOf(AppHost.app()).declareComponentUnbindable(new ComponentName(AppHost.app(), service));
        }
        return AppHost.startMain();
    }

    /**
     * From here on frames (layout, animations) come with the host's clock, which {@link #settle}
     * and {@link #waitUntil} move on: the daily test's screens run endless animations (the
     * breathing state icon, the score dialog's fireworks), under which the host's default, a frame
     * at once after each frame, would never let the looper go idle.
     */
    static void framesByClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper, moving the host's clock on with the time that passes. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Like AppHost.waitUntil, with the host's clock moving on. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** AppHost.login, with the host's clock moving on while the app logs the user in. */
    static void login(String username, String password) {
        final boolean[] done = new boolean[1];
        UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(username, password,
                UserInfoManager.getInstance(AppHost.app()).getDeviceUserKey()).setKeepLogin(true);
        new UserLoginTask(AppHost.app(), credentials, new UserLoginTask.LoginListener() {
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

    /** The window of the latest dialog once it shows the given view. */
    static View dialogShowing(int id) {
        waitUntil("a dialog with " + id, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The right answers of the installed question bank's questions, read through the app's own DB code. */
    static Map<String, String> rightAnswers(String questionIds) {
        Map<String, String> answers = new LinkedHashMap<>();
        for (TopicEntity topic : DatabaseHelper.getInstance(AppHost.app()).getSerializer()
                .queryTopics(questionIds, TopicAnswerSerializeType.EXAM, 0L, null)) {
            answers.put(String.valueOf(topic.getQuestionId()), topic.getRightAnswer());
        }
        return answers;
    }

    /** A wrong single-choice answer to the question. */
    static String wrong(String right) {
        return right.equals("A") ? "B" : "A";
    }

    /** Opens the next screen the app asked for, keeping it so that it can be closed as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow() {
        Intent next = AppHost.nextStarted();
        if (next == null) {
            throw new AssertionError("the app started no activity");
        }
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
            OPEN.add(controller);
            return (T) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the screens opened by {@link #follow} that finished through their lifecycle's end, as the system does. */
    static void closeFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(OPEN)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                OPEN.remove(controller);
            }
        }
        settle(700);
    }

    /** Whether the question screen shows the options of its current question. */
    static boolean hasOptions(Topic3Activity topics) {
        return options(topics) != null;
    }

    /** Taps the option of the question on screen, as the user does; the screen moves on by itself. */
    static void answer(Topic3Activity topics, String option) {
        options(topics).getChildAt(option.charAt(0) - 'A').performClick();
        settle(150);
    }

    private static RadioGroup options(Topic3Activity topics) {
        ViewPager pager = topics.findViewById(R.id.viewpager);
        if (!(pager.getAdapter() instanceof TopicPagerAdapter)) {
            return null;
        }
        Fragment page = ((TopicPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
        return page == null ? null : radioGroup(page.getView());
    }

    private static RadioGroup radioGroup(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof RadioGroup) {
            return (RadioGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioGroup found = radioGroup(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        settle(150);
    }
}
