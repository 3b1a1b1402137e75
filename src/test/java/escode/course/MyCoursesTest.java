/*
 * Builds a backend catalogue of two courses and buys only the first for a new user who has one
 * play record. It then logs in and walks from the course tab to the bought-courses screen. It
 * checks that only the bought course's classes are listed and that chapters carry progress labels.
 * A chapter row must start the video class with the class and chapter ids, and an ended class must
 * show its stopped text in place of its chapters.
 */
package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tellenix.page.videoclass.VideoClassActivity;
import com.tellenix.video.db.VideoDBManager;

import org.junit.Test;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 22: my courses list what the backend says the user bought, with play progress from the video database. */
public class MyCoursesTest extends Hosted {
    @Test
    public void listsTheBoughtClassesWithProgressAndOpensAChapter() {
        CourseEndpoints course = AppHost.endpoints(CourseEndpoints.class);
        CourseEndpoints.Course bought = course.addCourse(101, "护理精讲班", 398);
        CourseEndpoints.VideoClass basics = bought.addClass(501, "基础班");
        CourseEndpoints.Chapter first = basics.addChapter(7001, "第一章 基础护理");
        first.addVideo("ccv1", "1.1 概述", 600, false);
        first.addVideo("ccv2", "1.2 体温", 600, false);
        first.addVideo("ccv3", "1.3 脉搏", 600, false);
        basics.addChapter(7002, "第二章 内科护理").addVideo("ccv4", "2.1 呼吸", 600, false);
        // A non-null stopped text marks the class as ended; the screen is expected to show this
        // text instead of its chapters.
        bought.addClass(502, "往期班").stopped = "本班已结课";
        course.addCourse(102, "冲刺班", 198).addClass(503, "冲刺精讲");
        AppHost.user("13800000022", "pw");
        course.purchase("13800000022", 101);
        // 60_000 of 600_000 ms, a tenth of the second lesson, recorded on the backend so the app
        // has to fetch it after login.
        course.addPlayRecord("13800000022", 7001, "ccv2", 60_000, 600_000);

        Activity main = AppHost.startMain("13800000022", "pw");
        // The record reaches the local video database only after login, so the tab is opened once
        // it is there.
        AppHost.waitUntil("the play record synced", () -> VideoDBManager.getInstance().queryVideoPlayInfo("ccv2") != null);
        AppHost.selectTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> AppHost.shows(main, "已购买1个课程"));
        AppHost.click(main, "已购买1个课程");
        Activity mine = AppHost.follow();
        AppHost.waitUntil("my courses", () -> AppHost.shows(mine, "基础班"));

        // the classes of the bought course only; the chapter last played shows how far the user got
        assertFalse(AppHost.shows(mine, "冲刺精讲"));
        assertTrue(AppHost.shows(mine, "第一章 基础护理 2节/3节"));
        assertTrue(AppHost.shows(mine, "第二章 内科护理 0节/1节"));
        assertTrue(AppHost.shows(mine, "继续学习"));

        AppHost.click(mine, "第二章 内科护理 0节/1节");
        Intent started = AppHost.started(VideoClassActivity.class);
        // The ids travel as strings in the intent extras: class 501, chapter 7002.
        assertEquals("501", started.getStringExtra("class_id"));
        assertEquals("7002", started.getStringExtra("chapter_id"));

        // a class that has ended shows why instead of its chapters
        AppHost.click(mine, "往期班");
        assertTrue(AppHost.shows(mine, "本班已结课"));
        // With the ended class picked, the other class's chapter rows are no longer shown.
        assertFalse(AppHost.shows(mine, "第二章 内科护理"));
    }
}
