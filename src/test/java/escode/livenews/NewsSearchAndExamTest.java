package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.oblelio.views.ChangingFaces;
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
 * no search); the exam reminders list the exam's dates and count the days to it.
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
        news.setExamDate("HUSHILOW", LocalDate.now().plusDays(30));
        news.addExamNote("HUSHILOW", "网上报名", "2026-12-20");
        news.addExamNote("HUSHILOW", "考试", "2027-01-13");

        Activity main = LiveNews.startAtTab("资讯");
        AppHost.waitUntil("the news tab", () -> AppHost.shows(main, "考试提醒"));
        AppHost.click(main, "搜索资讯");
        Activity search = AppHost.follow();
        ChangingFaces faces = search.findViewById(R.id.change_faces);
        EditText words = search.findViewById(R.id.et_search);

        AppHost.click(search, "搜索");
        assertEquals("请输入关键字", AppHost.toast());
        assertEquals("CustomView1", faces.getCurrentViewStatus());

        words.setText("护士 考试");
        AppHost.click(search, "搜索");
        AppHost.waitUntil("the results", () -> AppHost.shows(search, "护士资格考试报名通知"));
        assertTrue(AppHost.shows(search, "护士资格考试成绩查询"));
        assertFalse(AppHost.shows(search, "备考经验分享"));

        words.setText("备考");
        AppHost.click(search, "搜索");
        AppHost.waitUntil("the new results", () -> AppHost.shows(search, "备考经验分享"));
        assertFalse(AppHost.shows(search, "护士资格考试报名通知"));

        words.setText("药师");
        AppHost.click(search, "搜索");
        AppHost.waitUntil("no results", () -> "EmptyView".equals(faces.getCurrentViewStatus()));
        search.finish();

        AppHost.click(main, "考试提醒");
        Activity exam = AppHost.follow();
        AppHost.waitUntil("the exam dates", () -> AppHost.shows(exam, "网上报名"));
        assertTrue(AppHost.shows(exam, "2026-12-20") && AppHost.shows(exam, "2027-01-13"));
        DayTimer days = exam.findViewById(R.id.id_day_timer);
        AppHost.waitUntil("the count of days", () -> "30".contentEquals(days.getText()));
    }
}
