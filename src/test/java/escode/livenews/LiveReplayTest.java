package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.util.ReplayService;
import com.tellenix.page.videoguide.CourseShoppingGuideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import escode.backend.AccountEndpoints;
import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;
import tellenix.bokecc.livereplay.LiveReplayActivity;

/**
 * Job 28: a replay opens from the live tab, plays, and shows the replay's chat as the playback
 * reaches each message (portrait; the landscape chat view of the code shows nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LiveReplayTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void replayPlaysWithItsChatAndStaysClosedWithoutAccess() {
        LiveNewsEndpoints live = AppHost.backend().endpoints(LiveNewsEndpoints.class);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("lily", "secret1");
        long now = System.currentTimeMillis();
        long hour = TimeUnit.HOURS.toMillis(1);
        live.addLesson("HUSHILOW", 21, "基础护理回放", "c1", "ROOM0123456789", now - 4 * hour, now - 3 * hour);
        live.addLesson("HUSHILOW", 22, "急救护理回放", "c2", "ROOM9876543210", now - 6 * hour, now - 5 * hour).priceId = "p9";
        live.grantLiveClass("lily", "c1");
        live.addRecord("ROOM0123456789", "REC21", "LIVE21", now - 4 * hour + 60_000, now - 3 * hour - 60_000);
        live.addRecord("ROOM9876543210", "REC22", "LIVE22", now - 6 * hour + 60_000, now - 5 * hour - 60_000);
        ReplayService.addReplay("REC21", "基础护理", 20_000);
        ReplayService.addReplayChatMessage("REC21", "u7", "小王", "老师好", 1);
        ReplayService.addReplayChatMessage("REC21", "u8", "小李", "这一节讲得很清楚", 3);

        Activity main = Screens.startAtTab("lily", "secret1", "直播");
        AppHost.waitUntil("the replays", () -> Screens.shows(main, "急救护理回放"));

        // another class's replay: the purchase page, not the replay
        Screens.tap(main, "急救护理回放");
        Dialogs.confirm("您需要购买课程才能观看");
        Intent next = AppHost.nextStarted();
        assertEquals(CourseShoppingGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p9", next.getStringExtra("id"));

        // the user's replay: it logs in to the room's record, plays, and shows each chat message
        // once the playback reaches it
        Screens.tap(main, "基础护理回放");
        next = AppHost.nextStarted();
        assertEquals(LiveReplayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("REC21", next.getStringExtra("record_id"));
        Activity replay = AppHost.launch(next);
        Screens.showSurfaces(replay.getWindow().getDecorView());
        Screens.tap(replay, "继续");   // the host's network is a mobile one: the user goes on
        AppHost.waitUntil("the playback", () -> Screens.shows(replay, "00:20"));
        assertTrue(Screens.shows(replay, "暂无聊天消息"));

        play(2);
        AppHost.waitUntil("the first message", () -> Screens.shows(replay, "老师好"));
        assertFalse(Screens.shows(replay, "这一节讲得很清楚"));
        play(2);
        AppHost.waitUntil("the second message", () -> Screens.shows(replay, "这一节讲得很清楚"));
        assertTrue(Screens.shows(replay, "00:04") && Screens.shows(replay, "小李"));
    }

    /** Lets the playback run for the given seconds of the host's clock. */
    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
