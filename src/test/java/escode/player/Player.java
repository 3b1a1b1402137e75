package escode.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.fragment.TopicCellFragment;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import escode.host.AppHost;

/** Finds what the screens show and taps it as the user does. */
final class Player {
    private Player() {
    }

    /**
     * Lets the app run for about the given time, with the host's clock going on frame by frame so
     * that layouts, animations and delayed work happen as on a device.
     */
    static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The fragment of the type, searched through the child fragments too. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (view.getVisibility() != View.VISIBLE) {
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

    /**
     * The shown text view whose text is the given one; with a trailing "*" one that starts with it,
     * with a leading "*" one that holds it. Waits (10 s at most) while the app runs.
     */
    static TextView text(View root, String text) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            TextView found = find(root, text);
            if (found != null) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no text " + text + " in\n" + texts(root));
            }
            run(50);
        }
    }

    private static TextView find(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            String shown = view.getText().toString();
            if (text.startsWith("*") ? shown.contains(text.substring(1))
                    : text.endsWith("*") ? shown.startsWith(text.substring(0, text.length() - 1)) : shown.equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** Opens a child row of an expandable list, tapping its group open first when it is closed. */
    static void tapChild(View root, String group, String child) {
        long end = System.currentTimeMillis() + 10_000;
        while (find(root, child) == null) {
            View row = text(root, group);
            while (!(row.getParent() instanceof ExpandableListView)) {
                row = (View) row.getParent();
            }
            ExpandableListView list = (ExpandableListView) row.getParent();
            int position = list.getPositionForView(row);
            if (!list.isGroupExpanded(ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(position)))) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
            run(300);
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no row " + child + " in\n" + texts(root));
            }
        }
        tapRow(root, child);
    }

    /** Taps the clickable view that shows the text, then lets the app run. */
    static void tap(View root, String text) {
        View view = text(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        run(300);
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The dialog shown last (an app or support AlertDialog, or a dialog fragment's). */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        return dialog.getWindow().getDecorView();
    }

    /** Taps the button of the dialog shown last. */
    static void answer(String button) {
        tap(dialog(), button);
    }

    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView view : views(root, TextView.class)) {
            if (view.getText().length() > 0) {
                out.append(view.getText()).append('\n');
            }
        }
        return out.toString();
    }

    /** Taps a row of a list (an expandable list's group or child) that shows the text. */
    static void tapRow(View root, String text) {
        View row = text(root, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        run(300);
    }

    /** The page of the question the player shows. */
    static TopicCellFragment page(Topic3Activity player) {
        int index = ((ViewPager) player.findViewById(R.id.viewpager)).getCurrentItem();
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicCellFragment && f.getArguments().getInt("index") == index) {
                return (TopicCellFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** Chooses option i (0 is A) of the shown question. */
    static void choose(Topic3Activity player, int option) {
        views(page(player).getView(), CompoundButton.class).get(option).performClick();
        run(500);
    }

    /** The player the app opened last, once its questions are loaded. */
    static Topic3Activity openPlayer() {
        Topic3Activity player = AppHost.follow();
        AppHost.waitUntil("the questions", () -> !player.getAllTopics().isEmpty() && player.getDoTopicInfo() != null);
        run(300);
        return player;
    }
}
