/*
 * Seeds four lessons: two upcoming and two on air, one of each in the user's granted class c1 and
 * one of each in c2 with price id p9. Each click then walks one branch. Booking an owned upcoming
 * lesson succeeds; booking or entering a c2 lesson is refused and leads to the purchase page;
 * entering an owned lesson on air reaches a feature that is not open.
 */
package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;

import com.tellenix.page.videoguide.CourseShoppingGuideActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 27: the live tab lists the lessons, books a seat, and keeps the access check in force. */
@Config(qualifiers = "h1000dp")
public class LiveTabTest extends Hosted {
    @Test
    public void listsLessonsBooksASeatAndSendsAUserWithoutAccessToThePurchasePage() {
        LiveNewsEndpoints live = AppHost.endpoints(LiveNewsEndpoints.class);
                long now = System.currentTimeMillis();
        long hour = TimeUnit.HOURS.toMillis(1);
        live.addLesson("HUSHILOW", 11, "内科护理直播", "c1", "ROOM0123456789", now + 2 * hour, now + 3 * hour);
        live.addLesson("HUSHILOW", 12, "外科护理直播", "c2", "ROOM0123456789", now + 4 * hour, now + 5 * hour).priceId = "p9";
        // Started half an hour ago and ending in an hour, so this lesson and the next are on air.
        live.addLesson("HUSHILOW", 13, "儿科护理直播", "c2", "ROOM0123456789", now - hour / 2, now + hour).priceId = "p9";
        live.addLesson("HUSHILOW", 14, "药理学直播", "c1", "ROOM0123456789", now - hour / 2, now + hour);
        live.grantLiveClass(LiveNews.USER, "c1");

        Activity main = LiveNews.startAtTab("直播");
        AppHost.waitUntil("the live lessons", () -> AppHost.shows(main, "儿科护理直播"));
        assertTrue(AppHost.shows(main, "内科护理直播") && AppHost.shows(main, "外科护理直播"));

        // a lesson of the user's class: the seat is booked, stored, and the list counts it
        AppHost.click(main, "内科护理直播");
        AppHost.confirm("您要预约直播课吗？");
        AppHost.waitUntil("the booking", () -> "预约成功".equals(AppHost.toast()));
        assertTrue(live.isBooked(LiveNews.USER, 11));
        // The count is waited for, as it may update after the success toast has shown.
        AppHost.waitUntil("the booked count", () -> "1".equals(countOf(main, "内科护理直播")));
        // A second click on a booked lesson that has not started only answers with a toast.
        AppHost.click(main, "内科护理直播");
        assertEquals("直播未开始", AppHost.toast());

        // another class's lesson: no seat, the course's purchase page instead
        AppHost.click(main, "外科护理直播");
        AppHost.confirm("您要预约直播课吗？");
        // Two dialogs in turn: the booking question, then the purchase notice for a class the user
        // lacks.
        AppHost.confirm("您需要购买课程才能预约课程");
        assertFalse(live.isBooked(LiveNews.USER, 12));
        assertPurchasePage("p9");

        // entering that class's lesson on air: the access check refuses, the purchase page follows
        AppHost.click(main, "儿科护理直播");
        AppHost.confirm("为了更好的为您服务，请输入您的服务老师的手机号");
        AppHost.confirm("您没有这节直播课的权限");
        assertPurchasePage("p9");

        // the user's own lesson on air goes to its CC live room, which this program doesn't hold
        AppHost.click(main, "药理学直播");
        assertEquals("此功能暂未开放", AppHost.toast());
    }

    private static void assertPurchasePage(String priceId) {
        // Takes the intent that started the purchase page and checks the price id it was sent.
        Intent next = AppHost.started(CourseShoppingGuideActivity.class);
        assertEquals(priceId, next.getStringExtra("id"));
    }

    /** The booked count of the live lesson row that shows the title. */
    private static String countOf(Activity main, String title) {
        View row = AppHost.text(main, title);
        // Climbs from the title's view through its parents to the first one that holds a count
        // view, which is taken as the row; the result is null if no such parent exists or the
        // title is missing.
        while (row != null && row.findViewById(R.id.tv_order_count) == null) {
            row = (View) row.getParent();
        }
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_order_count)).getText().toString();
    }
}
