/*
 * Downloads one lesson of a bought chapter through the download sheet and follows into the
 * downloads list. It then plays that lesson full screen and checks the player's position and the
 * file's encoding while playing and after leaving. It also checks the progress kept in the video
 * database and shown in the list. SimulatedPlayback is given the file's path and a 300 s length so
 * the player has media to play.
 */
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

import org.junit.Test;

import java.io.File;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;
import standin.media.SimulatedPlayback;

/** Job 26: play a downloaded video full screen. */
public class FullScreenPlayTest extends Hosted {
    @Test
    public void playsADownloadedVideoFullScreen() {
        CourseEndpoints.Chapter chapter = Courses.boughtChapter("13800000026");
        chapter.addVideo("ccv1", "1.1 概述", 600, false);
        chapter.addVideo("ccv2", "1.2 体温", 300, false);

        Activity videoClass = Courses.openChapter("13800000026", "第一章 基础护理 0节/2节");
        AppHost.waitUntil("the video class", () -> AppHost.shows(videoClass, "1.2 体温"));

        AppHost.click(videoClass, R.id.ib_download);
        View sheet = AppHost.fragment(videoClass, VideoChapterDownloadFragment.class).getView();
        AppHost.click(sheet, "1.2 体温");
        AppHost.click(sheet, "查看下载");
        Activity downloads = AppHost.follow();
        // The not-watched label appears only once the download has finished, so it also marks the
        // end of the download.
        AppHost.waitUntil("the download finished", () -> AppHost.shows(downloads, "未观看"));
        File file = VideoUtil.getVideoFileById("ccv2");
        SimulatedPlayback.putMedia(file.getAbsolutePath(), 300_000);

        // the downloaded lesson plays full screen from its file, decoded while it plays
        AppHost.click(AppHost.fragment(downloads, VideoDownloadedFragment.class), "1.2 体温");
        Activity player = AppHost.follow();
        // Three seconds on the host's clock, so the player should read 00:03 of a 05:00 lesson,
        // the 300_000 ms given above.
        AppHost.run(3000);
        assertTrue(AppHost.shows(player, "1.2 体温"));
        AppHost.waitUntil("the player at 00:03", () -> AppHost.shows(player, "00:03"));
        assertTrue(AppHost.shows(player, "05:00"));
        assertFalse(MediaEncrypt.isEncoded(file));

        // leaving encodes the file again and keeps the progress, which the download list shows
        player.onBackPressed();
        AppHost.settle(300);
        AppHost.waitUntil("the file encoded again", () -> MediaEncrypt.isEncoded(file));
        // Expected within 100 ms of the three seconds played, stored under chapter 7001 and the
        // lesson's id.
        assertEquals(3000, VideoDBManager.getInstance().queryVideoPlayInfo("7001", "ccv2").getCurrentPosition(), 100);
        // 3000 of 300_000 ms is 1 %, the share the list must show.
        AppHost.waitUntil("the progress in the download list", () -> AppHost.shows(downloads, "已看到 1%"));
    }
}
