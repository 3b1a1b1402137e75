package escode.topictab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;

import org.robolectric.shadows.ShadowDialog;

import com.sytatia.escode.R;

import escode.host.AppHost;

/** Steps the question-bank tab's tests share: the login, a sub-tab, list rows and dialogs, what the app opened. */
final class TopicTab {
    private TopicTab() {
    }

    /**
     * Logs the user in (AppHost.login) and lets the app take in the user's info that follows, so
     * that the lists the user change reloads are settled.
     */
    static void login(String username, String password) {
        long before = userInfoRequests();
        AppHost.login(username, password);
        AppHost.waitUntil("the user's info", () -> userInfoRequests() > before);
        AppHost.settle(500);
    }

    private static long userInfoRequests() {
        return AppHost.backend().requests().stream().filter(r -> r.endsWith("/mobileUser/userInfo.do")).count();
    }

    /** Selects the question-bank tab's sub-tab (0 chapters, 1 mock exams, 2 past papers, 3 predicted questions). */
    static void showSubTab(Activity main, int index) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(index).select();
        AppHost.settle(300);
    }

    static void click(View view) {
        view.performClick();
        AppHost.settle(200);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The next screen the app asked for is of this class. */
    static Intent assertStarted(Class<? extends Activity> screen) {
        Intent next = AppHost.nextStarted();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The dialog fragment the activity shows under the tag, or null. */
    static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The view of the fragment of that class the activity shows (in any nesting). */
    static View page(Activity activity, Class<? extends Fragment> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager(), type).getView();
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = type.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a group row of the list, as the user does. */
    static void clickGroup(ExpandableListView list, int group) {
        clickRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
    }

    /** Taps a child row of an expanded group. */
    static void clickChild(ExpandableListView list, int group, int child) {
        clickRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    private static void clickRow(ExpandableListView list, int flat) {
        if (flat < 0) {
            throw new AssertionError("the row isn't shown");
        }
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
        AppHost.settle(200);
    }

    /** The latest alert dialog, which is showing. */
    static AlertDialog alert() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no alert dialog shows");
        }
        return dialog;
    }

    /** What a screen shows once its loading settled. */
    static String shown(Activity screen) {
        AppHost.settle(500);
        return AppHost.describe(screen);
    }
}
