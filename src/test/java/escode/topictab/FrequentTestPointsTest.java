package escode.topictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sytatia.escode.R;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.activity.PapersRankActivity;

import org.junit.Test;

import escode.backend.TopicTabEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 15: the frequent test points: the backend's ranking of wrongly answered questions, opened in the player. */
public class FrequentTestPointsTest extends Hosted {
    @Test
    public void ranksTheQuestionsAndOpensThemFromTheChosenOne() {
        TopicTabEndpoints tab = AppHost.endpoints(TopicTabEndpoints.class);
        tab.countWrongAnswers("HUSHILOW", 1001, 3);
        tab.countWrongAnswers("HUSHILOW", 2002, 7);
        tab.countFavorites("HUSHILOW", 3001, 4);

        AppHost.click(AppHost.startMain(), R.id.tv_gaopin_kaoti);
        Activity rank = AppHost.launch(AppHost.started(PapersRankActivity.class));
        ViewPager pages = rank.findViewById(R.id.vPager);
        AppHost.waitUntil("the ranking", () -> pages.getAdapter() != null);
        AppHost.settle(200);
        String shown = AppHost.describe(rank);
        assertTrue(shown, shown.contains("错题排行榜") && shown.contains("收藏排行榜"));

        // the ranked questions; the player opens the page's questions at the chosen one
        RecyclerView errors = (RecyclerView) pages.getChildAt(0);
        assertEquals(2, errors.getAdapter().getItemCount());
        AppHost.click(errors.getChildAt(1));
        Intent player = AppHost.started(Topic3Activity.class);
        assertEquals(2, player.getStringExtra("question_ids").split(",").length);
        assertEquals(1, player.getIntExtra("position", -1));
        Activity questions = AppHost.launch(player);
        AppHost.waitUntil("2/2 on " + AppHost.describe(questions), () -> AppHost.shows(questions, "2/2"));
    }
}
