package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import escode.backend.AccountEndpoints;
import escode.backend.CourseEndpoints;
import escode.host.AppHost;

/** Job 25: download a video of a class, see it downloading then downloaded, delete it. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void downloadsAVideoAndDeletesIt() throws IOException {
        CourseEndpoints course = AppHost.backend().endpoints(CourseEndpoints.class);
        CourseEndpoints.Chapter chapter = course.addCourse(101, "护理精讲班", 398).addClass(501, "基础班")
                .addChapter(7001, "第一章 基础护理");
        chapter.addVideo("ccv1", "1.1 概述", 600, false);
        chapter.addVideo("ccv2", "1.2 体温", 300, false);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000025", "pw");
        course.purchase("13800000025", 101);

        Activity videoClass = Views.openChapter("13800000025", "pw", "第一章 基础护理 0节/2节").get();
        AppHost.waitUntil("the video class", () -> Views.shows(videoClass, "1.2 体温"));

        // the user opens the download sheet and picks a lesson; the line is slow, so it is still downloading
        course.holdVideoFiles(true);
        Views.click(videoClass.findViewById(R.id.ib_download));
        View sheet = Views.fragment(videoClass, VideoChapterDownloadFragment.class).getView();
        Views.click(Views.text(sheet, "1.2 体温"));
        Views.click(Views.text(sheet, "查看下载"));
        Activity downloads = AppHost.follow();
        AppHost.waitUntil("the download in progress", () -> Views.shows(downloads, "下载中 0%"));

        // once the file has come, it is listed as downloaded and kept encoded
        course.holdVideoFiles(false);
        AppHost.waitUntil("the download finished", () -> Views.shows(downloads, "未观看"));
        assertFalse(Views.shows(downloads, "下载中 0%"));
        File file = VideoUtil.getVideoFileById("ccv2");
        assertEquals(65536, file.length());
        assertTrue(MediaEncrypt.isEncoded(file));
        assertFalse(Arrays.equals(course.videoFile("ccv2", 10), Files.readAllBytes(file.toPath())));

        // a long press deletes the download, record and file
        View row = (View) Views.text(Views.fragment(downloads, VideoDownloadedFragment.class).getView(), "1.2 体温").getParent();
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppHost.settle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil("the download deleted", () -> !Views.shows(downloads, "未观看"));
        assertFalse(file.exists());
        assertTrue(VideoDBManager.getInstance().getAllDownloadInfos().isEmpty());
    }
}
