/*
 * Sets up a bought chapter with three lessons, the third without download rights, then drives its
 * download sheet by taps. A refused lesson leaves no download record. Two picks made while the
 * video files are held give one running and one waiting download. Further taps cancel the waiting
 * one and pause and resume the running one, and releasing the files lets it finish. Download state
 * is read from the video database through status, which maps a missing record to null.
 */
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

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * The download rules of a class's download sheet: a video without download rights is refused; one
 * download runs at a time and the others wait; a tap cancels a waiting one, pauses and resumes a
 * running one; the finished file holds what the video service served.
 */
public class DownloadRulesTest extends Hosted {
    @Test
    public void refusesWithoutRightsQueuesCancelsPausesAndResumes() throws IOException {
        CourseEndpoints course = Courses.courses();
        CourseEndpoints.Chapter chapter = Courses.boughtChapter("13800000028");
        chapter.addVideo("ccv1", "1.1 概述", 600, false);
        chapter.addVideo("ccv2", "1.2 体温", 600, false);
        // downloadable is cleared only on the returned third video, so it alone lacks download
        // rights.
        chapter.addVideo("ccv3", "1.3 脉搏", 600, false).downloadable = false;

        Activity videoClass = Courses.openChapter("13800000028", "第一章 基础护理 0节/3节");
        AppHost.waitUntil("the lessons", () -> AppHost.shows(videoClass, "1.3 脉搏"));
        AppHost.click(videoClass, R.id.ib_download);
        View sheet = AppHost.fragment(videoClass, VideoChapterDownloadFragment.class).getView();

        AppHost.click(sheet, "1.3 脉搏");
        assertEquals("您没有下载此视频的权限", AppHost.toast());
        // A refused pick creates no download record at all, not even a failed one.
        assertNull(VideoDBManager.getInstance().getDownloadInfo("ccv3"));

        // Holding the files keeps the first download running, so the second pick has to queue
        // behind it.
        course.holdVideoFiles(true);
        AppHost.click(sheet, "1.1 概述");
        AppHost.click(sheet, "1.2 体温");
        assertEquals(DownloadStatus.Downloading, status("ccv1"));
        assertEquals(DownloadStatus.Waiting, status("ccv2"));

        AppHost.click(sheet, "1.2 体温");
        // Cancelling a waiting download removes its record rather than marking it, which is why
        // the wait is for null.
        AppHost.waitUntil("the waiting download cancelled", () -> VideoDBManager.getInstance().getDownloadInfo("ccv2") == null);
        AppHost.click(sheet, "1.1 概述");
        AppHost.waitUntil("the download paused", () -> status("ccv1") == DownloadStatus.Paused);
        // resumed, it waits until the paused connection has ended
        AppHost.click(sheet, "1.1 概述");
        assertEquals(DownloadStatus.Waiting, status("ccv1"));

        course.holdVideoFiles(false);
        // Releasing the files lets the resumed download start once the paused connection is gone
        // and run to the end.
        AppHost.waitUntil("the download finished", () -> status("ccv1") == DownloadStatus.Finished);
        // The finished file is kept encoded, so it is decoded in place before its bytes are
        // compared with what the service served.
        MediaEncrypt.decodeVideoFileById("ccv1");
        assertArrayEquals(course.videoFile("ccv1", 10), Files.readAllBytes(VideoUtil.getVideoFileById("ccv1").toPath()));
        // The cancelled download stays gone after the queue drained, so finishing the first one
        // did not bring it back.
        assertNull(VideoDBManager.getInstance().getDownloadInfo("ccv2"));
    }

    /**
     * Gives null when the database holds no record, so a cancelled or never-started download reads
     * as null rather than failing.
     */
    private static DownloadStatus status(String videoId) {
        VideoDownloadInfo info = VideoDBManager.getInstance().getDownloadInfo(videoId);
        return info == null ? null : info.getDownloadStatus();
    }
}
