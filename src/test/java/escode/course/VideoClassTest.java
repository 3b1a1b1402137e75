package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.oblelio.cvplayer.CVPlayer;
import com.tellenix.page.videoclass.VideoClassActivity;
import com.tellenix.page.videoclass.VideoClassViewModel;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.junit.Test;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 23: a video class: chapters and videos from the backend; the player plays, records and syncs the progress. */
public class VideoClassTest extends Hosted {
    @Test
    public void playsAVideoOfTheChapterAndSyncsItsProgress() {
        CourseEndpoints course = AppHost.endpoints(CourseEndpoints.class);
        CourseEndpoints.VideoClass basics = course.addCourse(101, "护理精讲班", 398).addClass(501, "基础班");
        CourseEndpoints.Chapter first = basics.addChapter(7001, "第一章 基础护理");
        first.addVideo("ccv1", "1.1 概述", 600, false);
        first.addVideo("ccv2", "1.2 体温", 300, false);
        basics.addChapter(7002, "第二章 内科护理").addVideo("ccv3", "2.1 呼吸", 600, false);
        DWMediaPlayer.addVideo("ccv1", 600_000);
        DWMediaPlayer.addVideo("ccv2", 300_000);
        AppHost.user("13800000023", Courses.PASSWORD);
        course.purchase("13800000023", 101);

        Activity videoClass = Courses.openChapter("13800000023", "第一章 基础护理 0节/2节");
        AppHost.waitUntil("the video class", () -> AppHost.shows(videoClass, "1.2 体温"));
        assertTrue(AppHost.shows(videoClass, "基础班:第一章 基础护理"));
        assertTrue(AppHost.shows(videoClass, "时长:10:00"));

        // the user picks a lesson, accepts playing over the mobile network and watches 4 s
        AppHost.click(videoClass, "1.2 体温");
        AppHost.click(videoClass, "继续播放");
        AppHost.run(4000);
        AppHost.waitUntil("the lesson's progress in the list", () -> AppHost.shows(videoClass, "已播:1%"));

        // the chapter picker lists the class's chapters and switches to the one picked
        AppHost.click(videoClass, "▼");
        AppHost.click(videoClass, "第二章 内科护理");
        AppHost.waitUntil("the second chapter", () -> AppHost.shows(videoClass, "2.1 呼吸"));
        assertTrue(AppHost.shows(videoClass, "基础班:第二章 内科护理"));

        // the progress of the lesson left behind is kept in the video database; once the user
        // leaves the class, it is sent to the backend
        AppHost.waitUntil("the progress kept", () -> VideoDBManager.getInstance().queryVideoPlayInfo("7001", "ccv2") != null);
        VideoPlayInfoBean record = VideoDBManager.getInstance().queryVideoPlayInfo("7001", "ccv2");
        assertEquals(4000, record.getCurrentPosition(), 100);
        assertEquals(300_000, record.getDuration());
        videoClass.onBackPressed();
        AppHost.settle(300);
        AppHost.waitUntil("the progress synced", () -> course.playRecords("13800000023").containsKey("7001/ccv2"));
        assertEquals(record.getCurrentPosition(), course.playRecords("13800000023").get("7001/ccv2").position());

        // another class as the backend sends it: a lesson whose subtitle address can't be parsed,
        // and a second chapter with no lessons yet (no "videos" in its JSON)
        CourseEndpoints.Chapter review = course.addCourse(102, "护理冲刺班", 198).addClass(502, "冲刺班").addChapter(7101, "第一章 串讲");
        review.addVideo("ccv5", "1.1 串讲", 600, false);
        review.addVideo("ccv6", "1.2 字幕", 300, false);
        DWMediaPlayer.addVideo("ccv5", 600_000);
        DWMediaPlayer.addVideo("ccv6", 300_000);
        AppHost.backend().on("/course/showClassInfo.do", r -> ("{'code':200,'classBean':{'classId':'502','className':'冲刺班','status':true,"
                + "'chapters':[{'chapterId':'7101','title':'第一章 串讲','videos':[{'polyvId':'ccv5','title':'1.1 串讲','roleType':0},"
                + "{'polyvId':'ccv6','title':'1.2 字幕','roleType':0,'subtitleUrl':'http://a b/x.srt'}]},"
                + "{'chapterId':'7102','title':'第二章 待更新'}]}}").replace('\'', '"'));
        VideoClassActivity.start(videoClass, "502", "7101");
        Activity reviewClass = AppHost.follow();
        AppHost.waitUntil("the second class", () -> AppHost.shows(reviewClass, "1.2 字幕"));

        // the subtitle can't be fetched, yet the lesson plays on
        AppHost.click(reviewClass, "1.2 字幕");
        AppHost.click(reviewClass, "继续播放");
        AppHost.run(4000);
        AppHost.waitUntil("the lesson's progress", () -> AppHost.shows(reviewClass, "已播:1%"));

        // the user plays the other lesson and moves on to the chapter without lessons while it plays
        AppHost.click(reviewClass, "1.1 串讲");
        AppHost.click(reviewClass, "继续播放");
        AppHost.click(reviewClass, "▼");
        AppHost.click(reviewClass, "第二章 待更新");
        AppHost.run(3000);
        assertTrue(AppHost.shows(reviewClass, "冲刺班:第二章 待更新"));

        // with the volume low and the notice enabled, the player asks to turn it up 10 s after it was built
        CVPlayer player = ViewModelProviders.of((FragmentActivity) reviewClass).get(VideoClassViewModel.class).player;
        ((AudioManager) player.getContext().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        player.setNoticeVoiceEvnetEnable(true);
        AppHost.run(4000);
        assertEquals("请调大音量", AppHost.toast());
    }
}
