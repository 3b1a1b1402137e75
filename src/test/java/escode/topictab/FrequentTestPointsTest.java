/*
 * Opens the ranking page from the main screen while the backend has no data, then adds
 * wrong-answer counts, refreshes and checks the error ranking. The counts 3, 9 and 7 for questions
 * 1004, 2003 and 3002 must come out as 2003, 3002, 1004. Choosing the second row must open the
 * player on all three questions at position 1.
 */
package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.activity.PapersRankActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import escode.backend.TopicTabEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 15: the frequent test points: the backend's ranking of wrongly answered questions, refreshed
 * once the backend has one, in the backend's order, opened in the player.
 */
public class FrequentTestPointsTest extends Hosted {
    @Test
    public void ranksTheQuestionsInTheBackendsOrderAndOpensThemFromTheChosenOne() {
        AppHost.click(AppHost.startMain(), R.id.tv_gaopin_kaoti);
        Activity rank = AppHost.launch(AppHost.started(PapersRankActivity.class));
        // The empty message proves the first load happened before any counts existed.
        AppHost.waitForText(rank, "暂无数据");

        // the backend gains a ranking: 刷新 shows it
        TopicTabEndpoints tab = AppHost.endpoints(TopicTabEndpoints.class);
        tab.countWrongAnswers("HUSHILOW", 1004, 3);
        tab.countWrongAnswers("HUSHILOW", 2003, 9);
        tab.countWrongAnswers("HUSHILOW", 3002, 7);
        AppHost.click(rank, "刷新");
        ViewPager pages = rank.findViewById(R.id.vPager);
        AppHost.waitUntil("the ranking", () -> pages.getAdapter() != null);
        // Lets the pager lay out its pages, so the error ranking's rows exist before they are
        // read.
        AppHost.settle(200);
        String shown = AppHost.describe(rank);
        assertTrue(shown, shown.contains("错题排行榜") && shown.contains("收藏排行榜"));

        // the ranked questions, most wrong first; the player opens the page's questions at the chosen one
        RecyclerView errors = (RecyclerView) pages.getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (TextView view : AppHost.views(errors, TextView.class)) {
            rows.add(view.getText().toString());
        }
        // Each row gives its rank and then its question's text, in descending order of wrong
        // answers.
        assertEquals(Arrays.asList("1", "青霉素过敏性休克时，首选的抢救药物是", "2", "长期卧床患者最易发生压疮的部位是", "3", "测量血压时，袖带缠得过松可使测得的血压"), rows);
        AppHost.click(errors.getChildAt(1));
        Intent player = AppHost.started(Topic3Activity.class);
        // All three question ids go to the player, with position 1 for the clicked row, so the
        // player starts on page 2 of 3.
        assertEquals(3, player.getStringExtra("question_ids").split(",").length);
        assertEquals(1, player.getIntExtra("position", -1));
        Activity questions = AppHost.launch(player);
        // the pages are numbered in the ranking's order
        AppHost.waitUntil("2/3 on " + AppHost.describe(questions), () -> AppHost.shows(AppHost.question((Topic3Activity) questions), "2/3"));
        assertTrue(AppHost.shows(AppHost.question((Topic3Activity) questions), "2.长期卧床患者最易发生压疮的部位是"));
        // The next question follows the ranking's order and reaches the last page, 3/3.
        AppHost.click(questions, "下一题");
        assertTrue(AppHost.shows(AppHost.question((Topic3Activity) questions), "3.测量血压时，袖带缠得过松可使测得的血压"));
        assertTrue(AppHost.shows(AppHost.question((Topic3Activity) questions), "3/3"));
    }
}
