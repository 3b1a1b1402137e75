package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.ICourseDataManager;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.db.dao.TopicAnswerDao;
import com.tellenix.db.dao.TopicWrongSetOperator;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.func.resource.ResourcePaths;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.junit.Test;

import java.io.File;
import java.security.Permission;
import java.util.Collections;
import java.util.Map;

import escode.backend.CourseEndpoints;
import escode.backend.TopicEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 50: after the login the sync tasks send what the user did on the device (a favourite, a note,
 * a wrong answer) to the stand-in and merge what it holds (a favourite and the video progress from
 * another device); a crash is written to a report, which the user uploads from settings.
 */
public class SyncAndCrashTest extends Hosted {
    private static FavoriteTopicInfo question(int id, String note) {
        FavoriteTopicInfo info = new FavoriteTopicInfo();
        info.testid = id;
        info.mainitem = 1;
        info.testnote = note;
        return info;
    }

    private static TopicEntity answer(int id, String option) {
        TopicEntity entity = new TopicEntity(0, id, 0, TopicEntity.TopicType.SingleChoice);
        entity.setUserAnswer(option);
        return entity;
    }

    /** A favourite (infoTable 1) or note (2) of the question waits in the upload table. */
    private static boolean queued(int infoTable, int id) {
        return DBAdapter.queryUserInfoUploads().stream().anyMatch(u -> u.getTableinfo() == infoTable && u.getTestid() == id);
    }

    private static boolean unsynced(int id) {
        return TopicAnswerDao.getUnsyncedAnswers(AppHost.app()).stream().anyMatch(a -> String.valueOf(id).equals(a.getQuestionId()));
    }

    @Test
    public void syncsTheUsersDataAndUploadsACrashReport() throws Exception {
        Mine.addUser();
        TopicEndpoints topics = AppHost.endpoints(TopicEndpoints.class);
        CourseEndpoints courses = AppHost.endpoints(CourseEndpoints.class);
        topics.addFavorite(Mine.USER, Mine.PRODUCT, 2001);
        courses.addPlayRecord(Mine.USER, 7001, "ccv1", 90_000, 600_000);
        Activity main = AppHost.startMain();

        // done on the device before the login, as the question player stores it
        DBAdapter.addFavorite(main, question(1001, null), true);
        DBAdapter.saveNote(main, question(1002, "口腔温度三分钟"));
        TopicWrongSetOperator.saveWrong(new TopicWrongBean(1003, 1, 0, 1, "0", System.currentTimeMillis(), 0, 0));
        TopicAnswerDao.saveAnswer(answer(1004, "A"), TopicAnswerSerializeType.PRACTICE, null);
        // and a video watched an hour ago, before the other device's record (which stays the last one)
        VideoDBManager.getInstance(main).updateOrInsertVideoPlayInfo(VideoPlayInfoBean.objectFromData("{videoId: 'ccv2', chapterId: '7002', unitId: '7002',"
                + " currentPosition: 30000, duration: 600000, updateTime: " + (System.currentTimeMillis() - 3_600_000) + "}"));
        // while each upload is in flight the user favourites a question, writes a note, answers a question
        AppHost.backend().on("/mobileUser/submitMyFavoriteOption.do", r -> {
            DBAdapter.addFavorite(main, question(1005, null), true);
            for (String id : r.param("optionInfo").split(",")) {
                topics.addFavorite(Mine.USER, r.param("productType"), Integer.parseInt(id));
            }
            return "200";
        });
        AppHost.backend().on("/note/" + Mine.USER + "/upload.do", r -> {
            DBAdapter.saveNote(main, question(1006, "体温计先甩到35度以下"));
            return null; // the stand-in's note upload answers
        });
        AppHost.backend().on("/webq/synans.do", r -> {
            TopicAnswerDao.saveAnswer(answer(1007, "B"), TopicAnswerSerializeType.PRACTICE, null);
            return Collections.singletonMap("ret", "true");
        });

        AppHost.login(Mine.USER, Mine.PASSWORD);
        AppHost.waitUntil("the upload", () -> topics.wrongs(Mine.USER, Mine.PRODUCT).containsKey("1003"));
        String requests = AppHost.backend().requests().toString();
        assertTrue(requests, requests.contains("POST www.exam-app.example /note/" + Mine.USER + "/upload.do"));
        // what was sent is done with; what the user did while it was in flight waits for the next upload
        AppHost.waitUntil("the favourites' sync", () -> String.valueOf(DatabaseHelper.getInstance(main).getTopicDao().getFavoriteIds(null)).contains("2001"));
        assertTrue("the favourite added during the upload is queued", queued(1, 1005));
        AppHost.waitUntil("the note upload", () -> !queued(2, 1002));
        assertTrue("the note written during the upload is queued", queued(2, 1006));
        AppHost.waitUntil("the answer upload", () -> !unsynced(1004));
        assertTrue("the answer given during the upload is unsynced", unsynced(1007));
        // the favourite went up and came back with the one from the other device
        AppHost.selectTab(main, "我的");
        AppHost.waitUntil("the merged favourites", () -> "收藏 2".equals(((TextView) main.findViewById(R.id.tv_collection)).getText().toString()));
        // the other device's record came down although the device's own went up first
        AppHost.waitUntil("the other device's play record", () -> VideoDBManager.getInstance(main).queryVideoPlayInfo("7001", "ccv1") != null);
        ICourseDataManager.IVideoRecorderInfo last = AppComponent.obtain(main).getAppInfoBridge().queryLastVideoRecordInfo().toBlocking().first();
        assertEquals("ccv1", last.getVideoId());
        assertEquals(90_000, last.getCurrentPosition());

        // a crash on a background thread is written to a report (the host keeps the process alive)
        File crashDir = new ResourcePaths(main, Mine.PRODUCT).getCrashDir();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the host keeps the process");
            }
        });
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("练习记录写入失败");
            }, "worker");
            worker.start();
            worker.join();
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(1, crashDir.listFiles().length);

        SettingActivity3 settings = AppHost.launch(SettingActivity3.class);
        AppHost.click(settings, R.id.rl_upload_log);
        AppHost.waitUntil("the upload", () -> !Mine.endpoints().advices().isEmpty());
        Map<String, String> report = Mine.endpoints().advices().get(0);
        assertTrue(report.get("advice"), report.get("advice").contains("IllegalStateException: 练习记录写入失败"));
        assertTrue(report.get("advice").startsWith("Crash: crash_"));
        AppHost.waitUntil("the crash files to go", () -> crashDir.listFiles().length == 0);
    }
}
