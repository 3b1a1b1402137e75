/*
 * Seeds three play records for a bought chapter on the backend, none of them marked complete, then
 * opens the chapter. It checks what the app made of them after syncing: which lessons count as
 * completed in the video database and the shares the lesson list shows. It also checks that
 * continuing playback resumes the lesson recorded last, at its stored position.
 */
package escode.course;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.tellenix.video.db.VideoDBManager;

import org.junit.Test;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * The play-progress rules: records synced from the backend at login, a record near the end counts
 * as watched, the list shows each lesson's share, the class resumes the lesson watched last at its
 * position.
 */
public class PlayProgressRulesTest extends Hosted {
    @Test
    public void syncedProgressIsShownAndTheLastLessonResumesWhereItStopped() {
        CourseEndpoints course = Courses.courses();
        CourseEndpoints.Chapter chapter = Courses.boughtChapter("13800000027");
        chapter.addVideo("ccv1", "1.1 概述", 100, false);
        chapter.addVideo("ccv2", "1.2 体温", 120, false);
        chapter.addVideo("ccv3", "1.3 脉搏", 120, false);
        DWMediaPlayer.addVideo("ccv2", 120_000);
        // watched on another device, none marked completed: 1.3 to 98 %, 1.1 to 99 %, last 1.2 to a quarter
        course.addPlayRecord("13800000027", 7001, "ccv3", 117_600, 120_000);
        // 99_000 of 100_000 is 99 %, past the line, so it becomes completed; 117_600 of 120_000 is
        // exactly 98 % and stays open.
        course.addPlayRecord("13800000027", 7001, "ccv1", 99_000, 100_000);
        course.addPlayRecord("13800000027", 7001, "ccv2", 30_000, 120_000);

        Activity videoClass = Courses.openChapter("13800000027", "第一章 基础护理 2节/3节");
        AppHost.waitUntil("the lessons", () -> AppHost.shows(videoClass, "1.3 脉搏"));
        // beyond 98 % a lesson counts as watched to the end
        assertTrue(VideoDBManager.getInstance().queryVideoPlayInfo("7001", "ccv1").isCompleted());
        assertFalse(VideoDBManager.getInstance().queryVideoPlayInfo("7001", "ccv3").isCompleted());
        assertTrue(AppHost.shows(videoClass, "已播完"));
        assertTrue(AppHost.shows(videoClass, "已播:98%"));
        // 30_000 of 120_000 ms is the 25 % of the lesson played last.
        assertTrue(AppHost.shows(videoClass, "已播:25%"));

        // the class opens at the lesson watched last, where it stopped
        AppHost.click(videoClass, "继续播放");
        AppHost.run(2000);
        assertTrue(AppHost.shows(videoClass, "1.2 体温"));
        // Playback starts at the stored 30 s, and the two seconds run above bring the clock to
        // 00:32.
        AppHost.waitUntil("the player at 00:32", () -> AppHost.shows(videoClass, "00:32"));
        assertTrue(AppHost.shows(videoClass, "02:00"));
    }
}
