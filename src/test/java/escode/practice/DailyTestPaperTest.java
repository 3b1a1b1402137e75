/*
 * Runs the daily test paper flow through the app's own screens: it puts three papers on the
 * practice endpoints around the current time, logs in, opens the paper list, answers today's paper
 * and checks the score, then checks the history page. It then saves the list screen's state and
 * rebuilds the screen from it, to check that both pages load again, that the medal shows and that
 * an activity result reloads the history. The helpers read RecyclerView rows, waiting until enough
 * are laid out.
 */
package escode.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.func.testpaper.TestPaperActivity;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.dialog.DailyTrainScoreDialogFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import escode.backend.PracticeEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 13: today's test paper from the question-bank tab, answered and submitted, then the history. */
@Config(qualifiers = "h1600dp")
public class DailyTestPaperTest extends Hosted {
    @Test
    public void answersTodaysPaperAndFindsItInTheHistory() {
        AppHost.user("13800000013", "secret13");
        Activity main = AppHost.startMain();

        // yesterday's paper (closed), today's (open) and tomorrow's, on questions of the bank
        long now = System.currentTimeMillis();
        // Each paper's window is set from this day length (86,400,000 ms), so the ordering holds
        // wherever the test clock stands.
        long day = TimeUnit.DAYS.toMillis(1);
        Map<String, String> right = Practice.rightAnswers("1001,1002,1003,1004");
        PracticeEndpoints practice = AppHost.endpoints(PracticeEndpoints.class);
        // Paper 71 runs from 25 hours before now until one hour before now, so it is closed. Paper
        // 72 opened an hour ago and stays open for a day. Paper 73 only opens a day from now.
        practice.addPaper("HUSHILOW", "71", now - day - 3600_000, now - 3600_000, 30, right);
        practice.addPaper("HUSHILOW", "72", now - 3600_000, now + day, 30, right);
        practice.addPaper("HUSHILOW", "73", now + day, now + 2 * day, 30, right);
        // the tab reads the daily test's state again for the user who logs in
        AppHost.login("13800000013", "secret13");

        AppHost.framesByClock();
        AppHost.click(main, R.id.tv_meiri_jinsai);
        TestPaperActivity papers = AppHost.follow();
        // The list must show all three papers before its rows are read: the first row is labelled
        // not started, the second offers joining, and the third has no visible label.
        RecyclerView list = rows(papers, R.id.recyclerView, 3);
        assertRow(list.getChildAt(0), "未开始", R.drawable.oval_blue);
        assertRow(list.getChildAt(1), "参赛", R.drawable.oval_blue);
        assertRow(list.getChildAt(2), null, R.drawable.join_state_no);

        // today's paper: three right answers and one wrong, handed in after the last question
        list.getChildAt(1).performClick();
        Topic3Activity topics = AppHost.followQuestions();
        AppHost.choose(topics, right.get("1001"));
        AppHost.choose(topics, right.get("1002"));
        AppHost.choose(topics, Practice.wrong(right.get("1003")));
        AppHost.choose(topics, right.get("1004"));
        // The positive button of the dialog shown after the last question hands the paper in.
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
        AppHost.waitUntil("the score", () -> score(topics) != null);
        View dialog = score(topics).getView();
        // Three right out of four gives 3 / 4 = 75%, which is both the score and the rate.
        assertEquals("75", Practice.text(dialog, R.id.tv_score));
        assertEquals("答对3题", Practice.text(dialog, R.id.tv_right_count));
        assertEquals("正确率75%", Practice.text(dialog, R.id.tv_right_percent));

        // closed, the question screen is gone; the paper shows as joined and is in the history
        dialog.findViewById(R.id.ibClose).performClick();
        AppHost.settle(700);
        assertTrue(topics.isDestroyed());
        // The row is checked for null before its icon is read, since the list may be rebinding its
        // rows after the question screen closes.
        AppHost.waitUntil("the paper joined", () -> list.getChildAt(1) != null && icon(list.getChildAt(1)) == R.drawable.join_state_join);
        assertRow(list.getChildAt(1), null, R.drawable.join_state_join);
        ((ViewGroup) papers.findViewById(R.id.exercise_indicator)).getChildAt(1).performClick();
        View taken = rows(papers, R.id.rv_history, 1).getChildAt(0);
        assertEquals("正确率:75%", Practice.text(taken, R.id.tv_right_rate));
        assertEquals("排名:\t 1", Practice.text(taken, R.id.tv_join_rank));

        // turned (recreated from its saved state), the screen works with the pages it shows: the
        // daily page gives the history its medal places, and a finished test's result reloads it
        Bundle state = new Bundle();
        // The state is saved and the old screen finished before a new instance is built from the
        // same intent and bundle, as on a rotation.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(papers, state);
        papers.finish();
        AppHost.settle(300);
        TestPaperActivity turned = Robolectric.buildActivity(TestPaperActivity.class, papers.getIntent()).setup(state).get();
        ViewGroup pages = turned.findViewById(R.id.exercise_indicator);
        AppHost.click(pages.getChildAt(0));
        rows(turned, R.id.recyclerView, 3);
        AppHost.click(pages.getChildAt(1));
        View medal = rows(turned, R.id.rv_history, 1).getChildAt(0).findViewById(R.id.iv_small_medal);
        assertEquals("the medal shows", View.VISIBLE, medal.getVisibility());
        // The /over.do count is taken before the result arrives, so the reload shows up as a
        // strict increase.
        long histories = AppHost.requests("/over.do");
        shadowOf(turned).callOnActivityResult(0, Activity.RESULT_OK, null);
        AppHost.waitUntil("the history to reload", () -> AppHost.requests("/over.do") > histories);

        // the toolbar's up arrow leaves the screen
        AppHost.click(AppHost.find(turned.findViewById(R.id.toolbar), ImageButton.class));
        assertTrue("the up arrow leaves the screen", turned.isFinishing());
    }

    private static DailyTrainScoreDialogFragment score(Topic3Activity topics) {
        // Returns null until the score dialog has been added under this tag, which is what the
        // wait on the score relies on.
        return (DailyTrainScoreDialogFragment) topics.getSupportFragmentManager().findFragmentByTag("");
    }

    private static RecyclerView rows(Activity activity, int id, int count) {
        // Rows are laid out asynchronously, so the view is polled until the list exists and has at
        // least count children.
        AppHost.waitUntil(count + " rows", () -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getChildCount() >= count;
        });
        // The list is looked up again here because the lambda's local variable is not visible
        // outside it.
        return activity.findViewById(id);
    }

    private static int icon(View row) {
        // The Robolectric shadow gives the resource id the drawable was inflated from, so it can
        // be compared with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_paper_state)).getDrawable()).getCreatedFromResId();
    }

    private static void assertRow(View row, String label, int icon) {
        TextView button = row.findViewById(R.id.tv_paper_state);
        // A label that is not visible is read as null, so passing null asserts that the state text
        // is hidden.
        assertEquals(label, button.getVisibility() == View.VISIBLE ? button.getText().toString() : null);
        assertEquals(icon, icon(row));
    }
}
