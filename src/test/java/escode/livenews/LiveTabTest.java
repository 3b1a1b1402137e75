package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tellenix.page.videoguide.CourseShoppingGuideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import escode.backend.AccountEndpoints;
import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;

/** Job 27: the live tab lists the lessons, books a seat, and keeps the access check in force. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LiveTabTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void listsLessonsBooksASeatAndSendsAUserWithoutAccessToThePurchasePage() {
        LiveNewsEndpoints live = AppHost.backend().endpoints(LiveNewsEndpoints.class);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("lily", "secret1");
        long now = System.currentTimeMillis();
        long hour = TimeUnit.HOURS.toMillis(1);
        live.addLesson("HUSHILOW", 11, "内科护理直播", "c1", "ROOM0123456789", now + 2 * hour, now + 3 * hour);
        live.addLesson("HUSHILOW", 12, "外科护理直播", "c2", "ROOM0123456789", now + 4 * hour, now + 5 * hour).priceId = "p9";
        live.addLesson("HUSHILOW", 13, "儿科护理直播", "c2", "ROOM0123456789", now - hour / 2, now + hour).priceId = "p9";
        live.addLesson("HUSHILOW", 14, "药理学直播", "c1", "ROOM0123456789", now - hour / 2, now + hour);
        live.grantLiveClass("lily", "c1");

        Activity main = Screens.startAtTab("lily", "secret1", "直播");
        AppHost.waitUntil("the live lessons", () -> Screens.shows(main, "儿科护理直播"));
        assertTrue(Screens.shows(main, "内科护理直播") && Screens.shows(main, "外科护理直播"));

        // a lesson of the user's class: the seat is booked, stored, and the list counts it
        Screens.tap(main, "内科护理直播");
        Dialogs.confirm("您要预约直播课吗？");
        AppHost.waitUntil("the booking", () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(live.isBooked("lily", 11));
        AppHost.waitUntil("the booked count", () -> "1".equals(Screens.countOf(main, "内科护理直播")));
        Screens.tap(main, "内科护理直播");
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());

        // another class's lesson: no seat, the course's purchase page instead
        Screens.tap(main, "外科护理直播");
        Dialogs.confirm("您要预约直播课吗？");
        Dialogs.confirm("您需要购买课程才能预约课程");
        assertFalse(live.isBooked("lily", 12));
        assertPurchasePage("p9");

        // entering that class's lesson on air: the access check refuses, the purchase page follows
        Screens.tap(main, "儿科护理直播");
        Dialogs.confirm("为了更好的为您服务，请输入您的服务老师的手机号");
        Dialogs.confirm("您没有这节直播课的权限");
        assertPurchasePage("p9");

        // the user's own lesson on air goes to its CC live room, which this program doesn't hold
        Screens.tap(main, "药理学直播");
        assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
    }

    private static void assertPurchasePage(String priceId) {
        Intent next = AppHost.nextStarted();
        assertEquals(CourseShoppingGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(priceId, next.getStringExtra("id"));
    }
}
