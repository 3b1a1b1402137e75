package escode.course;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.tellenix.video.db.VideoDBManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.backend.CourseEndpoints;
import escode.host.AppHost;

/**
 * The play-progress rules: records synced from the backend at login, a record near the end counts
 * as watched, the list shows each lesson's share, the class resumes the lesson watched last at its
 * position.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayProgressRulesTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void syncedProgressIsShownAndTheLastLessonResumesWhereItStopped() {
        CourseEndpoints course = AppHost.backend().endpoints(CourseEndpoints.class);
        CourseEndpoints.Chapter chapter = course.addCourse(101, "护理精讲班", 398).addClass(501, "基础班")
                .addChapter(7001, "第一章 基础护理");
        chapter.addVideo("ccv1", "1.1 概述", 100, false);
        chapter.addVideo("ccv2", "1.2 体温", 120, false);
        chapter.addVideo("ccv3", "1.3 脉搏", 120, false);
        DWMediaPlayer.addVideo("ccv2", 120_000);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000027", "pw");
        course.purchase("13800000027", 101);
        // watched on another device, none marked completed: 1.3 to 98 %, 1.1 to 99 %, last 1.2 to a quarter
        course.addPlayRecord("13800000027", 7001, "ccv3", 117_600, 120_000);
        course.addPlayRecord("13800000027", 7001, "ccv1", 99_000, 100_000);
        course.addPlayRecord("13800000027", 7001, "ccv2", 30_000, 120_000);

        Activity videoClass = Views.openChapter("13800000027", "pw", "第一章 基础护理 2节/3节").get();
        AppHost.waitUntil("the lessons", () -> Views.shows(videoClass, "1.3 脉搏"));
        // beyond 98 % a lesson counts as watched to the end
        assertTrue(VideoDBManager.getInstance().queryVideoPlayInfo("7001", "ccv1").isCompleted());
        assertFalse(VideoDBManager.getInstance().queryVideoPlayInfo("7001", "ccv3").isCompleted());
        assertTrue(Views.shows(videoClass, "已播完"));
        assertTrue(Views.shows(videoClass, "已播:98%"));
        assertTrue(Views.shows(videoClass, "已播:25%"));

        // the class opens at the lesson watched last, where it stopped
        Views.click(videoClass, "继续播放");
        Views.elapse(2000);
        assertTrue(Views.shows(videoClass, "1.2 体温"));
        AppHost.waitUntil("the player at 00:32", () -> Views.shows(videoClass, "00:32"));
        assertTrue(Views.shows(videoClass, "02:00"));
    }
}
