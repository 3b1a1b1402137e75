/*
 * Checks the practice-record list of the logged-in user. Records for two accounts are seeded in
 * TopicEndpoints before the main screen starts, and only those of 13800000018 may appear. The
 * filter popup then narrows the list so that the daily-practice record drops out.
 */
package escode.player;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tellenix.ui.activity.MyTopicRecordActivity;

import org.junit.Test;

import escode.backend.TopicEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 18: my practice records list what the backend stand-in holds for the user, filtered by kind. */
public class TopicRecordTest extends Hosted {
    @Test
    public void listsTheUsersRecordsAndFiltersChapterTests() {
        AppHost.user("13800000019", "secret");
        TopicEndpoints server = AppHost.endpoints(TopicEndpoints.class);
        // The asserted texts follow from these numbers: 9 of 10 gives 90分, 2 of 3 gives 答对2/3题,
        // and 95 seconds reads as 用时 01:35.
        server.addTestRecord("13800000018", "HUSHILOW", new TopicEndpoints.TestRecord("d7", "每日一练 第7期", "", "", 10, 9, 600, 0));
        server.addTestRecord("13800000018", "HUSHILOW", new TopicEndpoints.TestRecord("201", "专业实务", "201", "模拟试卷（一）", 3, 2, 95, 0));
        // This record belongs to 13800000019 and is the one that must stay hidden, because
        // 13800000018 logs in below.
        server.addTestRecord("13800000019", "HUSHILOW", new TopicEndpoints.TestRecord("202", "别人的试卷", "202", "模拟试卷（二）", 3, 3, 60, 0));
        Activity main = AppHost.startMain("13800000018", "secret");
        AppHost.framesByClock();

        MyTopicRecordActivity.start(main);
        MyTopicRecordActivity records = AppHost.follow();
        // Settling first gives the list's request time to answer before the text waits begin.
        AppHost.settle(1000);
        AppHost.waitForText(records, "每日一练 第7期");
        AppHost.waitForText(records, "90分");
        AppHost.waitForText(records, "专业实务");
        AppHost.waitForText(records, "答对2/3题");
        AppHost.waitForText(records, "用时 01:35");
        assertFalse(AppHost.shows(records, "别人的试卷"));

        AppHost.click(records, "筛选");
        // The filter menu is a popup window rather than part of the activity's views, so it is
        // reached through the application's latest popup.
        AppHost.tapRow(shadowOf(AppHost.app()).getLatestPopupWindow(), "章节练习");
        AppHost.settle(1000);
        AppHost.waitForText(records, "专业实务");
        assertFalse(AppHost.shows(records, "每日一练 第7期"));
    }
}
