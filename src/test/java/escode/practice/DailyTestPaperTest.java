package escode.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.func.testpaper.TestPaperActivity;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.dialog.DailyTrainScoreDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import escode.backend.AccountEndpoints;
import escode.backend.PracticeEndpoints;
import escode.host.AppHost;

/** Job 13: today's test paper from the question-bank tab, answered and submitted, then the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DailyTestPaperTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void answersTodaysPaperAndFindsItInTheHistory() {
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000013", "secret13");
        Activity main = Practice.startMain();

        // yesterday's paper (closed), today's (open) and tomorrow's, on questions of the bank
        long now = System.currentTimeMillis();
        long day = TimeUnit.DAYS.toMillis(1);
        Map<String, String> right = Practice.rightAnswers("1001,1002,1003,1004");
        PracticeEndpoints practice = AppHost.backend().endpoints(PracticeEndpoints.class);
        practice.addPaper("HUSHILOW", "71", now - day - 3600_000, now - 3600_000, 30, right);
        practice.addPaper("HUSHILOW", "72", now - 3600_000, now + day, 30, right);
        practice.addPaper("HUSHILOW", "73", now + day, now + 2 * day, 30, right);
        // the tab reads the daily test's state again for the user who logs in
        AppHost.login("13800000013", "secret13");
        AppHost.settle(500);

        Practice.framesByClock();
        Practice.click(main, R.id.tv_meiri_jinsai);
        TestPaperActivity papers = AppHost.follow();
        RecyclerView list = rows(papers, R.id.recyclerView, 3);
        assertRow(list.getChildAt(0), "未开始", R.drawable.oval_blue);
        assertRow(list.getChildAt(1), "参赛", R.drawable.oval_blue);
        assertRow(list.getChildAt(2), null, R.drawable.join_state_no);

        // today's paper: three right answers and one wrong, handed in after the last question
        list.getChildAt(1).performClick();
        Topic3Activity topics = Practice.follow();
        Practice.waitUntil("the questions", () -> Practice.hasOptions(topics));
        Practice.answer(topics, right.get("1001"));
        Practice.answer(topics, right.get("1002"));
        Practice.answer(topics, Practice.wrong(right.get("1003")));
        Practice.answer(topics, right.get("1004"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Practice.waitUntil("the score", () -> score(topics) != null);
        View dialog = score(topics).getView();
        assertEquals("75", text(dialog, R.id.tv_score));
        assertEquals("答对3题", text(dialog, R.id.tv_right_count));
        assertEquals("正确率75%", text(dialog, R.id.tv_right_percent));

        // closed, the question screen is gone; the paper shows as joined and is in the history
        dialog.findViewById(R.id.ibClose).performClick();
        Practice.closeFinished();
        assertTrue(topics.isDestroyed());
        Practice.waitUntil("the paper joined", () -> list.getChildAt(1) != null && icon(list.getChildAt(1)) == R.drawable.join_state_join);
        assertRow(list.getChildAt(1), null, R.drawable.join_state_join);
        ((ViewGroup) papers.findViewById(R.id.exercise_indicator)).getChildAt(1).performClick();
        View taken = rows(papers, R.id.rv_history, 1).getChildAt(0);
        assertEquals("正确率:75%", text(taken, R.id.tv_right_rate));
        assertEquals("排名:\t 1", text(taken, R.id.tv_join_rank));
    }

    private static DailyTrainScoreDialogFragment score(Topic3Activity topics) {
        return (DailyTrainScoreDialogFragment) topics.getSupportFragmentManager().findFragmentByTag("");
    }

    private static RecyclerView rows(Activity activity, int id, int count) {
        Practice.waitUntil(count + " rows", () -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getChildCount() >= count;
        });
        return activity.findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_paper_state)).getDrawable()).getCreatedFromResId();
    }

    private static void assertRow(View row, String label, int icon) {
        TextView button = row.findViewById(R.id.tv_paper_state);
        assertEquals(label, button.getVisibility() == View.VISIBLE ? button.getText().toString() : null);
        assertEquals(icon, icon(row));
    }
}
