package escode.player;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.tellenix.ui.activity.MyTopicRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.backend.TopicEndpoints;
import escode.host.AppHost;

/** Job 18: my practice records list what the backend stand-in holds for the user, filtered by kind. */
@RunWith(RobolectricTestRunner.class)
public class TopicRecordTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void listsTheUsersRecordsAndFiltersChapterTests() {
        AccountEndpoints accounts = AppHost.backend().endpoints(AccountEndpoints.class);
        accounts.addUser("13800000018", "secret");
        accounts.addUser("13800000019", "secret");
        TopicEndpoints server = AppHost.backend().endpoints(TopicEndpoints.class);
        server.addTestRecord("13800000018", "HUSHILOW", new TopicEndpoints.TestRecord("d7", "每日一练 第7期", "", "", 10, 9, 600, 0));
        server.addTestRecord("13800000018", "HUSHILOW", new TopicEndpoints.TestRecord("201", "专业实务", "201", "模拟试卷（一）", 3, 2, 95, 0));
        server.addTestRecord("13800000019", "HUSHILOW", new TopicEndpoints.TestRecord("202", "别人的试卷", "202", "模拟试卷（二）", 3, 3, 60, 0));
        Activity main = AppHost.startMain();
        AppHost.login("13800000018", "secret");

        MyTopicRecordActivity.start(main);
        MyTopicRecordActivity records = AppHost.follow();
        Player.run(1000);
        View screen = records.getWindow().getDecorView();
        Player.text(screen, "每日一练 第7期");
        Player.text(screen, "90分");
        Player.text(screen, "专业实务");
        Player.text(screen, "答对2/3题");
        Player.text(screen, "用时 01:35");
        assertFalse(Player.texts(screen).contains("别人的试卷"));

        Player.tap(screen, "筛选");
        Player.tapRow(shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), "章节练习");
        Player.run(1000);
        Player.text(screen, "专业实务");
        assertFalse(Player.texts(screen).contains("每日一练 第7期"));
    }
}
