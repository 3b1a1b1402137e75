package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.page.videoclass.VideoChapterDownloadFragment;
import com.tellenix.ui.fragment.VideoDownloadedFragment;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import escode.backend.AccountEndpoints;
import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import standin.media.SimulatedPlayback;

/** Job 26: play a downloaded video full screen. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void playsADownloadedVideoFullScreen() {
        CourseEndpoints course = AppHost.backend().endpoints(CourseEndpoints.class);
        CourseEndpoints.Chapter chapter = course.addCourse(101, "护理精讲班", 398).addClass(501, "基础班")
                .addChapter(7001, "第一章 基础护理");
        chapter.addVideo("ccv1", "1.1 概述", 600, false);
        chapter.addVideo("ccv2", "1.2 体温", 300, false);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000026", "pw");
        course.purchase("13800000026", 101);

        Activity videoClass = Views.openChapter("13800000026", "pw", "第一章 基础护理 0节/2节").get();
        AppHost.waitUntil("the video class", () -> Views.shows(videoClass, "1.2 体温"));

        Views.click(videoClass.findViewById(R.id.ib_download));
        View sheet = Views.fragment(videoClass, VideoChapterDownloadFragment.class).getView();
        Views.click(Views.text(sheet, "1.2 体温"));
        Views.click(Views.text(sheet, "查看下载"));
        Activity downloads = AppHost.follow();
        AppHost.waitUntil("the download finished", () -> Views.shows(downloads, "未观看"));
        File file = VideoUtil.getVideoFileById("ccv2");
        SimulatedPlayback.putMedia(file.getAbsolutePath(), 300_000);

        // the downloaded lesson plays full screen from its file, decoded while it plays
        Views.click(Views.text(Views.fragment(downloads, VideoDownloadedFragment.class).getView(), "1.2 体温"));
        ActivityController<Activity> screen = Views.follow();
        Activity player = screen.get();
        Views.elapse(3000);
        assertTrue(Views.shows(player, "1.2 体温"));
        AppHost.waitUntil("the player at 00:03", () -> Views.shows(player, "00:03"));
        assertTrue(Views.shows(player, "05:00"));
        assertFalse(MediaEncrypt.isEncoded(file));

        // leaving encodes the file again and keeps the progress, which the download list shows
        Views.leave(screen);
        AppHost.waitUntil("the file encoded again", () -> MediaEncrypt.isEncoded(file));
        assertEquals(3000, VideoDBManager.getInstance().queryVideoPlayInfo("7001", "ccv2").getCurrentPosition(), 100);
        AppHost.waitUntil("the progress in the download list", () -> Views.shows(downloads, "已看到 1%"));
    }
}
