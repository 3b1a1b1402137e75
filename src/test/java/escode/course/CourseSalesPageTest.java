package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.sytatia.escode.R;
import com.tellenix.func.shop.order.OrderActivity;
import com.tellenix.page.videoguide.FullScreenAuditionFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.backend.CourseEndpoints;
import escode.host.AppHost;

/** Job 21: a course's sales page with its trial lessons and price; the buy button opens the order page. */
@RunWith(RobolectricTestRunner.class)
public class CourseSalesPageTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void showsPriceAndTrialLessonsPlaysATrialAndBuys() {
        CourseEndpoints course = AppHost.backend().endpoints(CourseEndpoints.class);
        CourseEndpoints.Course sale = course.addCourse(102, "冲刺班", 198);
        sale.discount = 80;
        CourseEndpoints.VideoClass videoClass = sale.addClass(502, "冲刺精讲");
        videoClass.addChapter(7101, "第一章 试听").addVideo("ccTrial", "1.1 免费试听", 300, true);
        videoClass.addChapter(7102, "第二章 进阶").addVideo("ccPaid", "2.1 进阶", 300, false);
        DWMediaPlayer.addVideo("ccTrial", 300_000);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000021", "pw");

        Activity main = Views.startMain();
        AppHost.login("13800000021", "pw");
        Views.openMainTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> Views.shows(main, "冲刺班"));
        Views.click(main, "冲刺班");
        Activity guide = AppHost.follow();
        AppHost.waitUntil("the sales page", () -> Views.shows(guide, "第一章 试听"));
        assertTrue(Views.shows(guide, "¥198.0"));
        assertTrue(Views.shows(guide, "￥247.0"));
        assertTrue(Views.shows(guide, "第二章 进阶"));

        // a chapter without trial lessons plays nothing; the trial chapter plays its trial lesson
        Views.click(guide, "第二章 进阶");
        assertFalse(Views.shows(guide, "2.1 进阶"));
        Views.click(guide, "第一章 试听");
        Views.click(guide, "继续播放");
        Views.elapse(3000);
        assertTrue(Views.shows(guide, "1.1 免费试听"));
        AppHost.waitUntil("the player at 00:03", () -> Views.shows(guide, "00:03"));
        assertTrue(Views.shows(guide, "05:00"));

        // the user closes the trial and buys the course
        Views.click(Views.fragment(guide, FullScreenAuditionFragment.class).getView().findViewById(R.id.ib_back));
        assertFalse(Views.shows(guide, "1.1 免费试听"));
        Views.click(guide, "立即报名");
        Intent order = AppHost.nextStarted();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("102", order.getStringExtra("product_id"));
        assertEquals(198.0, order.getDoubleExtra("price", 0), 0.001);
    }
}
