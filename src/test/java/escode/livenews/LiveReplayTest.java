/*
 * Seeds two past lessons in different classes, grants the user only the first, and gives each
 * lesson a record. The replay service stub gets one 20-second replay with two chat messages at 1
 * and 3. The test checks that the unowned replay leads to the purchase page with its price id. It
 * then checks that the owned replay starts the replay screen with its record id, plays, and
 * reveals each message only after the host clock passes that message's time.
 */
package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bokecc.sdk.mobile.live.util.ReplayService;
import com.tellenix.page.videoguide.CourseShoppingGuideActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;
import tellenix.bokecc.livereplay.LiveReplayActivity;

/**
 * Job 28: a replay opens from the live tab, plays, and shows the replay's chat as the playback
 * reaches each message (portrait; the landscape chat view of the code shows nothing).
 */
@Config(qualifiers = "h1000dp")
public class LiveReplayTest extends Hosted {
    @Test
    public void replayPlaysWithItsChatAndStaysClosedWithoutAccess() {
        LiveNewsEndpoints live = AppHost.endpoints(LiveNewsEndpoints.class);
                long now = System.currentTimeMillis();
        long hour = TimeUnit.HOURS.toMillis(1);
        // Both lessons ended hours ago, so the tab lists them as replays; each record starts a
        // minute after its lesson starts and ends a minute before it ends.
        live.addLesson("HUSHILOW", 21, "基础护理回放", "c1", "ROOM0123456789", now - 4 * hour, now - 3 * hour);
        live.addLesson("HUSHILOW", 22, "急救护理回放", "c2", "ROOM9876543210", now - 6 * hour, now - 5 * hour).priceId = "p9";
        live.grantLiveClass(LiveNews.USER, "c1");
        live.addRecord("ROOM0123456789", "REC21", "LIVE21", now - 4 * hour + 60_000, now - 3 * hour - 60_000);
        live.addRecord("ROOM9876543210", "REC22", "LIVE22", now - 6 * hour + 60_000, now - 5 * hour - 60_000);
        // The 20_000 duration shows as 00:20; the messages' times 1 and 3 fall one in each of the
        // two 2000 ms runs below.
        ReplayService.addReplay("REC21", "基础护理", 20_000);
        ReplayService.addReplayChatMessage("REC21", "u7", "小王", "老师好", 1);
        ReplayService.addReplayChatMessage("REC21", "u8", "小李", "这一节讲得很清楚", 3);

        Activity main = LiveNews.startAtTab("直播");
        AppHost.waitUntil("the replays", () -> AppHost.shows(main, "急救护理回放"));

        // another class's replay: the purchase page, not the replay
        AppHost.click(main, "急救护理回放");
        AppHost.confirm("您需要购买课程才能观看");
        Intent next = AppHost.started(CourseShoppingGuideActivity.class);
        assertEquals("p9", next.getStringExtra("id"));

        // the user's replay: it logs in to the room's record, plays, and shows each chat message
        // once the playback reaches it
        AppHost.click(main, "基础护理回放");
        next = AppHost.started(LiveReplayActivity.class);
        assertEquals("REC21", next.getStringExtra("record_id"));
        Activity replay = AppHost.launch(next);
        AppHost.showSurfaces(replay);
        AppHost.click(replay, "继续");   // the host's network is a mobile one: the user goes on
        AppHost.waitUntil("the playback", () -> AppHost.shows(replay, "00:20"));
        assertTrue(AppHost.shows(replay, "暂无聊天消息"));

        // Advancing the host by 2000 ms passes the first message's time but not the second's,
        // which is why the assertFalse follows.
        AppHost.run(2000);
        AppHost.waitUntil("the first message", () -> AppHost.shows(replay, "老师好"));
        assertFalse(AppHost.shows(replay, "这一节讲得很清楚"));
        AppHost.run(2000);
        AppHost.waitUntil("the second message", () -> AppHost.shows(replay, "这一节讲得很清楚"));
        // the progress, read every 300 ms of real time, catches up with the host's clock
        AppHost.waitUntil("the player at 00:04", () -> AppHost.shows(replay, "00:04"));
        // The sender's name shows alongside the message.
        assertTrue(AppHost.shows(replay, "小李"));
    }
}
