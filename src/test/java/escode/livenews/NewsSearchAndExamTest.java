/*
 * Seeds two channels, three titled news items, twelve mock-paper items, an exam date thirty days
 * ahead and two exam notes. The search screen is driven by typing into its field and clicking
 * search, and the ChangingFaces status tells which face shows. The backend is then made to fail
 * second pages so the test reaches the error face and its reload. Last, the reminders screen must
 * list both notes and count thirty days.
 */
package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.oblelio.views.ChangingFaces;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.sytatia.escode.R;
import com.tellenix.ui.view.DayTimer;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 33: each search finds the news whose titles hold all the typed words (nothing typed: a hint,
 * no search), a page more at each pull up; the exam reminders list the exam's dates and count the days to it.
 */
@Config(qualifiers = "h1000dp")
public class NewsSearchAndExamTest extends Hosted {
    @Test
    public void searchFindsMatchingTitlesAndRemindersCountTheDays() {
        LiveNewsEndpoints news = AppHost.endpoints(LiveNewsEndpoints.class);
        news.addChannel("HUSHILOW", 1, "考试动态");
        news.addChannel("HUSHILOW", 2, "考试提醒");
        news.addNews("HUSHILOW", 1, 101, "护士资格考试报名通知", "", "正文");
        news.addNews("HUSHILOW", 1, 102, "护士资格考试成绩查询", "", "正文");
        news.addNews("HUSHILOW", 1, 103, "备考经验分享", "", "正文");
        for (int i = 1; i <= 12; i++) {
            news.addNews("HUSHILOW", 1, 200 + i, "第" + i + "套模拟卷", "", "正文");
        }
        // The exam date is taken from the current date, so the expected count stays thirty
        // whenever the test runs.
        news.setExamDate("HUSHILOW", LocalDate.now().plusDays(30));
        news.addExamNote("HUSHILOW", "网上报名", "2026-12-20");
        news.addExamNote("HUSHILOW", "考试", "2027-01-13");

        Activity main = LiveNews.startAtTab("资讯");
        AppHost.waitUntil("the news tab", () -> AppHost.shows(main, "考试提醒"));
        AppHost.click(main, "搜索资讯");
        Activity search = AppHost.follow();
        ChangingFaces faces = search.findViewById(R.id.change_faces);
        EditText words = search.findViewById(R.id.et_search);

        // Searching with an empty field gives a toast, and the status stays CustomView1 rather
        // than a result face.
        AppHost.click(search, "搜索");
        assertEquals("请输入关键字", AppHost.toast());
        assertEquals("CustomView1", faces.getCurrentViewStatus());

        // Two words separated by a space; only the titles that hold both of them match.
        words.setText("护士 考试");
        AppHost.click(search, "搜索");
        AppHost.waitUntil("the results", () -> AppHost.shows(search, "护士资格考试报名通知"));
        assertTrue(AppHost.shows(search, "护士资格考试成绩查询"));
        assertFalse(AppHost.shows(search, "备考经验分享"));

        words.setText("备考");
        AppHost.click(search, "搜索");
        AppHost.waitUntil("the new results", () -> AppHost.shows(search, "备考经验分享"));
        assertFalse(AppHost.shows(search, "护士资格考试报名通知"));

        // more matches than a page: each pull up at the end brings the next page, until there is no more
        words.setText("模拟卷");
        AppHost.click(search, "搜索");
        RecyclerView list = search.findViewById(R.id.rv_news_search);
        AppHost.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        SwipyRefreshLayout refresh = search.findViewById(R.id.swipe_refresh);
        AppHost.pull(refresh, false);
        AppHost.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        AppHost.pull(refresh, false);
        AppHost.waitUntil("the end of the results", () -> "没有更多了".equals(AppHost.toast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // A word that no seeded title holds gives the empty face.
        words.setText("药师");
        AppHost.click(search, "搜索");
        AppHost.waitUntil("no results", () -> "EmptyView".equals(faces.getCurrentViewStatus()));

        // a failed pull up shows the error view; its reload brings the first page back (a new
        // keyword, as the app keeps answers for 5 minutes; a second page the app cannot read)
        AppHost.backend().on("/qinfomation/HUSHILOW/search.do",
                request -> request.intParam("pageNo", 1) == 2 ? "not a page" : null);
        words.setText("套模拟卷");
        AppHost.click(search, "搜索");
        AppHost.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        AppHost.pull(refresh, false);
        AppHost.waitUntil("the error view", () -> faces.getCurrentViewStatus().endsWith("ErrorView"));
        AppHost.click(search, "重新加载");
        AppHost.waitUntil("the list again", () -> "SuccessView".equals(faces.getCurrentViewStatus()));
        // The reload brings back only the first page, ten items.
        assertEquals(10, list.getAdapter().getItemCount());
        // If this check fails, its message carries a description of the search screen.
        assertTrue(AppHost.describe(search), AppHost.shows(search, "第12套模拟卷"));
        // The search screen is finished so the next click goes to the reminders entry on the main
        // screen.
        search.finish();

        AppHost.click(main, "考试提醒");
        Activity exam = AppHost.follow();
        AppHost.waitUntil("the exam dates", () -> AppHost.shows(exam, "网上报名"));
        assertTrue(AppHost.shows(exam, "2026-12-20") && AppHost.shows(exam, "2027-01-13"));
        DayTimer days = exam.findViewById(R.id.id_day_timer);
        // The count matches the thirty days set as the exam date; contentEquals compares the
        // view's CharSequence text.
        AppHost.waitUntil("the count of days", () -> "30".contentEquals(days.getText()));
    }
}
