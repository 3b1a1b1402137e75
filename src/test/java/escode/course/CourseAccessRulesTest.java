/*
 * Sets up three cases on the course endpoints before the user logs in: course 101 is bought,
 * course 102 has goumai false, and there is a play record in class 502, which is marked stopped.
 * The test first waits for the play record to reach the local VideoDBManager. It then checks each
 * case in turn: the owned course's sales page warns and starts nothing, the unsold course's buy
 * button shows a toast, and continuing the last lesson opens the video class, which refuses its
 * content.
 */
package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.tellenix.contract.AppComponent;
import com.tellenix.page.videoclass.VideoClassActivity;
import com.tellenix.video.db.VideoDBManager;

import org.junit.Test;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Buying and access: a course the user owns can't be bought again, one not sold in the app can't be
 * ordered, and a class that has stopped doesn't open even from the last lesson watched.
 */
public class CourseAccessRulesTest extends Hosted {
    @Test
    public void ownedUnsoldAndStoppedCoursesAreNotBoughtOrOpened() {
        CourseEndpoints course = AppHost.endpoints(CourseEndpoints.class);
        CourseEndpoints.Course owned = course.addCourse(101, "护理精讲班", 398);
        owned.addClass(501, "基础班").addChapter(7001, "第一章 基础护理").addVideo("ccv1", "1.1 概述", 600, true);
        CourseEndpoints.VideoClass ended = owned.addClass(502, "往期班");
        ended.addChapter(7002, "第一章 回顾").addVideo("ccOld", "1.1 回顾", 600, false);
        // Marking class 502 stopped is what the last check depends on; the play record below
        // points into this class.
        ended.stopped = "本班已结课";
        course.addCourse(102, "线下面授班", 2980).goumai = false;
        // Registers the lesson's video with the player, 600 000 ms long, so it could play if the
        // class opened.
        DWMediaPlayer.addVideo("ccOld", 600_000);
        AppHost.user("13800000029", "pw");
        course.purchase("13800000029", 101);
        // The record, at 60 000 of 600 000 ms in chapter 7002, makes 1.1 回顾 the last lesson, which
        // 继续学习 later tries to open.
        course.addPlayRecord("13800000029", 7002, "ccOld", 60_000, 600_000);

        Activity main = AppHost.startMain("13800000029", "pw");
        // The play record is synced from the backend after login, so the test waits for it before
        // using 继续学习.
        AppHost.waitUntil("the play record synced", () -> VideoDBManager.getInstance().queryVideoPlayInfo("ccOld") != null);

        // the sales page of an owned course (as the live tab opens it) says so and orders nothing
        AppComponent.obtain(main).getPageNavigator().startCourseShopGuide(main, "101", null, null);
        Activity guide = AppHost.follow();
        AppHost.waitUntil("the sales page", () -> AppHost.shows(guide, "基础班"));
        // The warning shows as soon as the page loads, and again when the buy button is pressed; a
        // null nextStarted shows that no order page started.
        assertTrue(AppHost.shows(AppHost.dialog(), "您已购课"));
        AppHost.dialog().dismiss();
        AppHost.click(guide, "立即报名");
        assertTrue(AppHost.shows(AppHost.dialog(), "您已购课"));
        assertNull(AppHost.nextStarted());

        // a course not sold in the app can't be ordered
        AppHost.selectTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> AppHost.shows(main, "线下面授班"));
        AppHost.click(main, "线下面授班");
        Activity unsold = AppHost.follow();
        AppHost.waitUntil("the sales page", () -> AppHost.shows(unsold, "¥2980.0"));
        AppHost.click(unsold, "立即报名");
        assertEquals("本课程不支持APP内购买,如需购买请联系客服", AppHost.toast());
        assertNull(AppHost.nextStarted());

        // the last lesson was in a class that has stopped since: it doesn't open
        AppHost.click(main, "继续学习");
        // The started intent is launched here so the video class actually runs and can show its
        // refusal.
        Activity videoClass = AppHost.launch(AppHost.waitForStarted(VideoClassActivity.class));
        AppHost.waitUntil("the class refused", () -> AppHost.shows(videoClass, "课程过期或者已经被停用"));
        // The stopped class's lesson must not be listed.
        assertFalse(AppHost.shows(videoClass, "1.1 回顾"));
    }
}
