package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.oblelio.views.ChangingFaces;
import com.sytatia.escode.R;
import com.tellenix.ui.view.DayTimer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import escode.backend.AccountEndpoints;
import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;

/**
 * Job 33: the search finds the news whose titles hold all the typed words (nothing typed: a hint,
 * no search); the exam reminders list the exam's dates and count the days to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NewsSearchAndExamTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void searchFindsMatchingTitlesAndRemindersCountTheDays() {
        LiveNewsEndpoints news = AppHost.backend().endpoints(LiveNewsEndpoints.class);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("lily", "secret1");
        news.addChannel("HUSHILOW", 1, "考试动态");
        news.addChannel("HUSHILOW", 2, "考试提醒");
        news.addNews("HUSHILOW", 1, 101, "护士资格考试报名通知", "", "正文");
        news.addNews("HUSHILOW", 1, 102, "护士资格考试成绩查询", "", "正文");
        news.addNews("HUSHILOW", 1, 103, "备考经验分享", "", "正文");
        news.setExamDate("HUSHILOW", LocalDate.now().plusDays(30));
        news.addExamNote("HUSHILOW", "网上报名", "2026-12-20");
        news.addExamNote("HUSHILOW", "考试", "2027-01-13");

        Activity main = Screens.startAtTab("lily", "secret1", "资讯");
        AppHost.waitUntil("the news tab", () -> Screens.shows(main, "考试提醒"));
        Screens.tap(main, "搜索资讯");
        Activity search = AppHost.follow();
        ChangingFaces faces = search.findViewById(R.id.change_faces);
        EditText words = search.findViewById(R.id.et_search);

        Screens.tap(search, "搜索");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals("CustomView1", faces.getCurrentViewStatus());

        words.setText("护士 考试");
        Screens.tap(search, "搜索");
        AppHost.waitUntil("the results", () -> Screens.shows(search, "护士资格考试报名通知"));
        assertTrue(Screens.shows(search, "护士资格考试成绩查询"));
        assertFalse(Screens.shows(search, "备考经验分享"));

        words.setText("药师");
        Screens.tap(search, "搜索");
        AppHost.waitUntil("no results", () -> "EmptyView".equals(faces.getCurrentViewStatus()));
        search.finish();

        Screens.tap(main, "考试提醒");
        Activity exam = AppHost.follow();
        AppHost.waitUntil("the exam dates", () -> Screens.shows(exam, "网上报名"));
        assertTrue(Screens.shows(exam, "2026-12-20") && Screens.shows(exam, "2027-01-13"));
        DayTimer days = exam.findViewById(R.id.id_day_timer);
        AppHost.waitUntil("the count of days", () -> "30".contentEquals(days.getText()));
    }
}
