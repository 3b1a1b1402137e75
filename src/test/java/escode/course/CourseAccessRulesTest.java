package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.tellenix.contract.AppComponent;
import com.tellenix.page.videoclass.VideoClassActivity;
import com.tellenix.video.db.VideoDBManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import escode.backend.AccountEndpoints;
import escode.backend.CourseEndpoints;
import escode.host.AppHost;

/**
 * Buying and access: a course the user owns can't be bought again, one not sold in the app can't be
 * ordered, and a class that has stopped doesn't open even from the last lesson watched.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseAccessRulesTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void ownedUnsoldAndStoppedCoursesAreNotBoughtOrOpened() {
        CourseEndpoints course = AppHost.backend().endpoints(CourseEndpoints.class);
        CourseEndpoints.Course owned = course.addCourse(101, "护理精讲班", 398);
        owned.addClass(501, "基础班").addChapter(7001, "第一章 基础护理").addVideo("ccv1", "1.1 概述", 600, true);
        CourseEndpoints.VideoClass ended = owned.addClass(502, "往期班");
        ended.addChapter(7002, "第一章 回顾").addVideo("ccOld", "1.1 回顾", 600, false);
        ended.stopped = "本班已结课";
        course.addCourse(102, "线下面授班", 2980).goumai = false;
        DWMediaPlayer.addVideo("ccOld", 600_000);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000029", "pw");
        course.purchase("13800000029", 101);
        course.addPlayRecord("13800000029", 7002, "ccOld", 60_000, 600_000);

        Activity main = Views.startMain();
        AppHost.login("13800000029", "pw");
        AppHost.waitUntil("the play record synced", () -> VideoDBManager.getInstance().queryVideoPlayInfo("ccOld") != null);

        // the sales page of an owned course (as the live tab opens it) says so and orders nothing
        AppComponent.obtain(main).getPageNavigator().startCourseShopGuide(main, "101", null, null);
        Activity guide = AppHost.follow();
        AppHost.waitUntil("the sales page", () -> Views.shows(guide, "基础班"));
        assertTrue(shows(ShadowDialog.getLatestDialog(), "您已购课"));
        ShadowDialog.getLatestDialog().dismiss();
        Views.click(guide, "立即报名");
        assertTrue(shows(ShadowDialog.getLatestDialog(), "您已购课"));
        assertNull(AppHost.nextStarted());

        // a course not sold in the app can't be ordered
        Views.openMainTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> Views.shows(main, "线下面授班"));
        Views.click(main, "线下面授班");
        Activity unsold = AppHost.follow();
        AppHost.waitUntil("the sales page", () -> Views.shows(unsold, "¥2980.0"));
        Views.click(unsold, "立即报名");
        assertEquals("本课程不支持APP内购买,如需购买请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());

        // the last lesson was in a class that has stopped since: it doesn't open
        Views.click(main, "继续学习");
        Intent[] started = new Intent[1];
        AppHost.waitUntil("the video class", () -> (started[0] = AppHost.nextStarted()) != null);
        assertEquals(VideoClassActivity.class.getName(), started[0].getComponent().getClassName());
        Activity videoClass = AppHost.launch(started[0]);
        AppHost.waitUntil("the class refused", () -> Views.shows(videoClass, "课程过期或者已经被停用"));
        assertFalse(Views.shows(videoClass, "1.1 回顾"));
    }

    private static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && Views.text(dialog.getWindow().getDecorView(), text) != null;
    }
}
