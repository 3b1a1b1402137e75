package escode.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.page.videoclass.VideoChapterDownloadFragment;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;

import escode.backend.AccountEndpoints;
import escode.backend.CourseEndpoints;
import escode.host.AppHost;

/**
 * The download rules of a class's download sheet: a video without download rights is refused; one
 * download runs at a time and the others wait; a tap cancels a waiting one, pauses and resumes a
 * running one; the finished file holds what the video service served.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void refusesWithoutRightsQueuesCancelsPausesAndResumes() throws IOException {
        CourseEndpoints course = AppHost.backend().endpoints(CourseEndpoints.class);
        CourseEndpoints.Chapter chapter = course.addCourse(101, "护理精讲班", 398).addClass(501, "基础班")
                .addChapter(7001, "第一章 基础护理");
        chapter.addVideo("ccv1", "1.1 概述", 600, false);
        chapter.addVideo("ccv2", "1.2 体温", 600, false);
        chapter.addVideo("ccv3", "1.3 脉搏", 600, false).downloadable = false;
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000028", "pw");
        course.purchase("13800000028", 101);

        Activity videoClass = Views.openChapter("13800000028", "pw", "第一章 基础护理 0节/3节").get();
        AppHost.waitUntil("the lessons", () -> Views.shows(videoClass, "1.3 脉搏"));
        Views.click(videoClass.findViewById(R.id.ib_download));
        View sheet = Views.fragment(videoClass, VideoChapterDownloadFragment.class).getView();

        Views.click(Views.text(sheet, "1.3 脉搏"));
        assertEquals("您没有下载此视频的权限", ShadowToast.getTextOfLatestToast());
        assertNull(VideoDBManager.getInstance().getDownloadInfo("ccv3"));

        course.holdVideoFiles(true);
        Views.click(Views.text(sheet, "1.1 概述"));
        Views.click(Views.text(sheet, "1.2 体温"));
        assertEquals(DownloadStatus.Downloading, status("ccv1"));
        assertEquals(DownloadStatus.Waiting, status("ccv2"));

        Views.click(Views.text(sheet, "1.2 体温"));
        AppHost.waitUntil("the waiting download cancelled", () -> VideoDBManager.getInstance().getDownloadInfo("ccv2") == null);
        Views.click(Views.text(sheet, "1.1 概述"));
        AppHost.waitUntil("the download paused", () -> status("ccv1") == DownloadStatus.Paused);
        // resumed, it waits until the paused connection has ended
        Views.click(Views.text(sheet, "1.1 概述"));
        assertEquals(DownloadStatus.Waiting, status("ccv1"));

        course.holdVideoFiles(false);
        AppHost.waitUntil("the download finished", () -> status("ccv1") == DownloadStatus.Finished);
        MediaEncrypt.decodeVideoFileById("ccv1");
        assertArrayEquals(course.videoFile("ccv1", 10), Files.readAllBytes(VideoUtil.getVideoFileById("ccv1").toPath()));
        assertNull(VideoDBManager.getInstance().getDownloadInfo("ccv2"));
    }

    private static DownloadStatus status(String videoId) {
        VideoDownloadInfo info = VideoDBManager.getInstance().getDownloadInfo(videoId);
        return info == null ? null : info.getDownloadStatus();
    }
}
