/*
 * Fills the course endpoints with owned, discounted, upgraded and related courses, a book and a
 * play record, then logs in as the buyer. It checks what the course tab lists and where each entry
 * leads. Each click is checked through the id extra of the next started intent, so the assertions
 * show which course an entry resolves to, not which one was clicked. The qualifier gives a 2000dp
 * tall screen, so more of the tab is laid out at once.
 */
package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tellenix.page.course.shop.MyCourseActivity;
import com.tellenix.page.videoclass.VideoClassActivity;
import com.tellenix.video.db.VideoDBManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 20: the course tab lists the courses, books and entrances the backend holds and opens them. */
@Config(qualifiers = "h2000dp")
public class CourseTabTest extends Hosted {
    @Test
    public void listsCoursesBooksAndTheLastLessonAndOpensThem() {
        CourseEndpoints course = AppHost.endpoints(CourseEndpoints.class);
        CourseEndpoints.Course owned = course.addCourse(101, "护理精讲班", 398);
        owned.addClass(501, "基础班").addChapter(7001, "第一章 基础护理").addVideo("ccv1", "1.1 概述", 600, false);
        CourseEndpoints.Course sprint = course.addCourse(102, "冲刺班", 198);
        sprint.discount = 80;
        course.addBook(201, "护理学教材", 58);
        CourseEndpoints.Course exercises = course.addCourse(103, "习题班", 98);
        // Course 104 is made the upgrade of owned course 101, and course 102 is related to owned
        // course 103; these links change where the clicks below lead.
        course.addUpdatedCourse(owned, course.addCourse(104, "全程班", 598), 200);
        course.addRelativedCourse(exercises, sprint, 60);
        AppHost.user("13800000020", "pw");
        course.purchase("13800000020", 101);
        // Two purchases make the count text read 已购买2个课程.
        course.purchase("13800000020", 103);
        // The record at 90 000 of 600 000 ms shows as 01:30/10:00 on the tab.
        course.addPlayRecord("13800000020", 7001, "ccv1", 90_000, 600_000);

        Activity main = AppHost.startMain("13800000020", "pw");
        AppHost.waitUntil("the play record synced", () -> VideoDBManager.getInstance().queryVideoPlayInfo("ccv1") != null);
        AppHost.selectTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> AppHost.shows(main, "冲刺班"));
        assertTrue(AppHost.shows(main, "已购买2个课程"));
        assertTrue(AppHost.shows(main, "护理学教材"));
        // the last lesson the user watched (synced from the backend at login) and where it stands
        assertTrue(AppHost.shows(main, "1.1 概述"));
        assertTrue(AppHost.shows(main, "01:30/10:00"));

        AppHost.click(main, "冲刺班");
        assertEquals("102", AppHost.nextStarted().getStringExtra("id"));
        AppHost.click(main, "护理学教材");
        assertEquals("201", AppHost.nextStarted().getStringExtra("id"));
        // the upgrade of a bought course and a course related to one open the course they lead to
        AppHost.click(main, "护理精讲班");
        // Clicking owned course 101 opens its upgrade, 104, rather than 101 itself.
        assertEquals("104", AppHost.nextStarted().getStringExtra("id"));
        AppHost.click(main, "习题班");
        // Clicking owned course 103 opens the related course, 102.
        assertEquals("102", AppHost.nextStarted().getStringExtra("id"));
        AppHost.click(main, "已购买2个课程");
        AppHost.started(MyCourseActivity.class);

        // "continue" asks the backend for the class of the video, then opens that class
        AppHost.click(main, "继续学习");
        // The intent comes only after the backend answers, so the test waits for it. Ids 501 and
        // 7001 are the class and chapter that video ccv1 was added under.
        Intent started = AppHost.waitForStarted(VideoClassActivity.class);
        assertEquals("501", started.getStringExtra("class_id"));
        assertEquals("7001", started.getStringExtra("chapter_id"));
    }
}
