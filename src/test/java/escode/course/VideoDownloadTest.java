/*
 * Downloads one lesson through the download sheet while the backend holds the video files, so the
 * downloads list first shows it at 0 %. The files are then released, and the test checks the
 * stored file's size and encoding. Finally it deletes the download by a long press and the confirm
 * dialog, and checks that the file and every download record are gone.
 */
package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.page.videoclass.VideoChapterDownloadFragment;
import com.tellenix.ui.fragment.VideoDownloadedFragment;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoUtil;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 25: download a video of a class, see it downloading then downloaded, delete it. */
public class VideoDownloadTest extends Hosted {
    @Test
    public void downloadsAVideoAndDeletesIt() throws IOException {
        CourseEndpoints course = Courses.courses();
        CourseEndpoints.Chapter chapter = Courses.boughtChapter("13800000025");
        chapter.addVideo("ccv1", "1.1 概述", 600, false);
        chapter.addVideo("ccv2", "1.2 体温", 300, false);

        Activity videoClass = Courses.openChapter("13800000025", "第一章 基础护理 0节/2节");
        AppHost.waitUntil("the video class", () -> AppHost.shows(videoClass, "1.2 体温"));

        // the user opens the download sheet and picks a lesson; the line is slow, so it is still downloading
        course.holdVideoFiles(true);
        AppHost.click(videoClass, R.id.ib_download);
        View sheet = AppHost.fragment(videoClass, VideoChapterDownloadFragment.class).getView();
        AppHost.click(sheet, "1.2 体温");
        AppHost.click(sheet, "查看下载");
        Activity downloads = AppHost.follow();
        AppHost.waitUntil("the download in progress", () -> AppHost.shows(downloads, "下载中 0%"));

        // once the file has come, it is listed as downloaded and kept encoded
        course.holdVideoFiles(false);
        AppHost.waitUntil("the download finished", () -> AppHost.shows(downloads, "未观看"));
        assertFalse(AppHost.shows(downloads, "下载中 0%"));
        File file = VideoUtil.getVideoFileById("ccv2");
        assertEquals(65536, file.length());
        assertTrue(MediaEncrypt.isEncoded(file));
        // On disk the bytes stay encoded, so they must differ from what the service served.
        assertFalse(Arrays.equals(course.videoFile("ccv2", 10), Files.readAllBytes(file.toPath())));

        // a long press deletes the download, record and file
        View row = (View) AppHost.text(AppHost.fragment(downloads, VideoDownloadedFragment.class), "1.2 体温").getParent();
        // Climbs to the first ancestor that takes long presses, the row the list made
        // long-clickable.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // Lets the confirm dialog opened by the long press show before its button is pressed.
        AppHost.settle(200);
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil("the download deleted", () -> !AppHost.shows(downloads, "未观看"));
        assertFalse(file.exists());
        // Not only this lesson's record: the whole download table must be empty.
        assertTrue(VideoDBManager.getInstance().getAllDownloadInfos().isEmpty());
    }
}
