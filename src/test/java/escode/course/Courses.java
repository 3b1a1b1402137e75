/*
 * Helpers shared by the course tests. boughtChapter sets up a bought course on the backend and
 * returns its chapter, so a test can add videos to it. openChapter then walks the UI to that
 * chapter. The same username must be passed to both, since openChapter logs in with it and
 * PASSWORD.
 */
package escode.course;

import android.app.Activity;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;

/** What the course tests share: a bought class in the stand-in, and the way to its chapter. */
final class Courses {
    static final String PASSWORD = "pw";

    private Courses() {
    }

    static CourseEndpoints courses() {
        return AppHost.endpoints(CourseEndpoints.class);
    }

    /**
     * The chapter 第一章 基础护理 (7001) of the class 基础班 (501) of the course 护理精讲班 (101),
     * which the user (password {@link #PASSWORD}) bought.
     */
    static CourseEndpoints.Chapter boughtChapter(String username) {
        // The chapter is returned empty, so each test adds the videos it needs before opening it.
        CourseEndpoints.Chapter chapter = courses().addCourse(101, "护理精讲班", 398).addClass(501, "基础班")
                .addChapter(7001, "第一章 基础护理");
        AppHost.user(username, PASSWORD);
        courses().purchase(username, 101);
        return chapter;
    }

    /**
     * From the program's start to a chapter of a bought class: the user logs in, opens the course
     * tab, the bought courses and the chapter's row there; the video class screen is handed back.
     */
    static Activity openChapter(String username, String chapterRow) {
        Activity main = AppHost.startMain(username, PASSWORD);
        AppHost.selectTab(main, "课程");
        // The course tab is awaited by the text 已购买, the start of the bought-count entry, which is
        // also what is clicked next.
        AppHost.waitUntil("the course tab", () -> AppHost.shows(main, "已购买"));
        AppHost.click(main, "已购买");
        Activity mine = AppHost.follow();
        AppHost.waitUntil("my courses", () -> AppHost.shows(mine, chapterRow));
        AppHost.click(mine, chapterRow);
        Activity videoClass = AppHost.follow();
        // Waits until the video class screen shows 课程 before handing it back, so callers get a
        // loaded screen.
        AppHost.waitUntil("the video class", () -> AppHost.shows(videoClass, "课程"));
        return videoClass;
    }
}
