/*
 * Builds course 102 with one trial chapter and one paid chapter, and registers only the trial
 * video with the player. The test then opens the course's sales page from the course tab. It
 * checks the prices shown, that only the trial chapter plays, that the full-screen trial can be
 * closed, and that the buy button starts the order page with the course's id and price.
 */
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

import org.junit.Test;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 21: a course's sales page with its trial lessons and price; the buy button opens the order page. */
public class CourseSalesPageTest extends Hosted {
    @Test
    public void showsPriceAndTrialLessonsPlaysATrialAndBuys() {
        CourseEndpoints course = AppHost.endpoints(CourseEndpoints.class);
        CourseEndpoints.Course sale = course.addCourse(102, "冲刺班", 198);
        // The discount is set before the page loads; the page then shows two prices, which are
        // checked below.
        sale.discount = 80;
        CourseEndpoints.VideoClass videoClass = sale.addClass(502, "冲刺精讲");
        videoClass.addChapter(7101, "第一章 试听").addVideo("ccTrial", "1.1 免费试听", 300, true);
        videoClass.addChapter(7102, "第二章 进阶").addVideo("ccPaid", "2.1 进阶", 300, false);
        // Only the trial video is known to the player, 300 000 ms long, which the page shows as
        // 05:00.
        DWMediaPlayer.addVideo("ccTrial", 300_000);

        Activity main = AppHost.startMain("13800000021", "pw");
        AppHost.selectTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> AppHost.shows(main, "冲刺班"));
        AppHost.click(main, "冲刺班");
        Activity guide = AppHost.follow();
        AppHost.waitUntil("the sales page", () -> AppHost.shows(guide, "第一章 试听"));
        assertTrue(AppHost.shows(guide, "¥198.0"));
        assertTrue(AppHost.shows(guide, "￥247.0"));
        assertTrue(AppHost.shows(guide, "第二章 进阶"));

        // a chapter without trial lessons plays nothing; the trial chapter plays its trial lesson
        AppHost.click(guide, "第二章 进阶");
        // Clicking the paid chapter shows none of its lessons, since it has no trial lesson.
        assertFalse(AppHost.shows(guide, "2.1 进阶"));
        AppHost.click(guide, "第一章 试听");
        AppHost.click(guide, "继续播放");
        // Three seconds of app time move the player to 00:03, which is checked next.
        AppHost.run(3000);
        assertTrue(AppHost.shows(guide, "1.1 免费试听"));
        AppHost.waitUntil("the player at 00:03", () -> AppHost.shows(guide, "00:03"));
        assertTrue(AppHost.shows(guide, "05:00"));

        // the user closes the trial and buys the course
        AppHost.click(AppHost.fragment(guide, FullScreenAuditionFragment.class), R.id.ib_back);
        assertFalse(AppHost.shows(guide, "1.1 免费试听"));
        AppHost.click(guide, "立即报名");
        Intent order = AppHost.started(OrderActivity.class);
        assertEquals("102", order.getStringExtra("product_id"));
        // The order receives the selling price, 198.0, not the second price shown on the page.
        assertEquals(198.0, order.getDoubleExtra("price", 0), 0.001);
    }
}
