/*
 * Keeps play progress and download records in one SQLite database reached through db(), which
 * reopens the helper when the current product's database name changes. Each row stores the whole
 * record as JSON, plus a few key columns copied from it for filtering and ordering. All reads go
 * through queryRecords, which parses the JSON column back into records. Player writes collect
 * their unit ids in changedUnitIds until sendMessageVideoPlayInfoChange emits them and clears the
 * set. Failed reads and writes are logged and give an empty list, null, false or 0.
 */
package com.tellenix.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.contract.AppComponent;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.LogUtil;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.VideoUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Access to the video database.
 * <p>
 * Play progress: one record per chapter and video. A record written by the player is marked as not
 * yet synced; records from the server replace a local one only when they are newer. When a page
 * that played videos closes, {@link #sendMessageVideoPlayInfoChange()} tells everyone which units
 * changed.
 * <p>
 * Downloads: one record per video, see {@link VideoDownloadInfo}.
 */
public class VideoDBManager {
    private static final String TAG = "VideoDBManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built manager.
     */
    private static volatile VideoDBManager instance;

    private final Context appContext;
    /**
     * Not final: db() replaces it when the product's database name changes.
     */
    private VideoDbOpenHelper openHelper;
    /**
     * Wrapped in a SerializedSubject so onNext calls from different threads are delivered one at a
     * time.
     */
    private final Subject<Collection<String>, Collection<String>> unitChangeSubject =
            new SerializedSubject<>(PublishSubject.<Collection<String>>create());
    /**
     * Units whose records the player changed since the last change message.
     */
    private final Set<String> changedUnitIds = new LinkedHashSet<>();

    private VideoDBManager(Context context) {
        appContext = context.getApplicationContext();
        openHelper = new VideoDbOpenHelper(appContext);
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static VideoDBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoDBManager.class) {
                if (instance == null) {
                    instance = new VideoDBManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static VideoDBManager getInstance() {
        return getInstance(AppComponent.getInstance().getContext());
    }

    /**
     * Synchronized so two threads cannot both swap the helper, and no caller gets a database from
     * a helper being closed.
     */
    private synchronized SQLiteDatabase db() {
        // A product change switches to that product's database.
        if (!openHelper.getDatabaseName().equals(VideoDbOpenHelper.currentDbName())) {
            // The old helper is closed before it is dropped, so its connection to the previous
            // product's database does not stay open.
            openHelper.close();
            openHelper = new VideoDbOpenHelper(appContext);
        }
        // Opening may create or upgrade the file, running the helper's onCreate or onUpgrade the
        // first time.
        return openHelper.getWritableDatabase();
    }

    // ------------------------------------------------------------------ play progress

    /**
     * Turns the JSON stored in a row into its record.
     */
    private interface RowParser<T> {
        T parse(String json);
    }

    private static final RowParser<VideoPlayInfoBean> PLAY_INFO_PARSER = new RowParser<VideoPlayInfoBean>() {
        @Override
        public VideoPlayInfoBean parse(String json) {
            return VideoPlayInfoBean.objectFromData(json);
        }
    };

    private static final RowParser<VideoDownloadInfo> DOWNLOAD_INFO_PARSER = new RowParser<VideoDownloadInfo>() {
        @Override
        public VideoDownloadInfo parse(String json) {
            return VideoDownloadInfo.objectFromData(json);
        }
    };

    /**
     * The records in the JSON column of the matching rows, without those that parse to null. A
     * failure is logged and gives the records read before it.
     */
    private <T> List<T> queryRecords(String table, String jsonColumn, String where, String[] args,
                                     String orderBy, @Nullable String limit, RowParser<T> parser) {
        // Records parsed before a failure stay in this list, which is why a failed read gives a
        // partial list rather than none.
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only the JSON column is selected, so column index 0 below is always that column.
            cursor = db().query(table, new String[]{jsonColumn}, where, args, null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                T record = parser.parse(cursor.getString(0));
                if (record != null) {
                    result.add(record);
                }
            }
        } catch (RuntimeException e) {
            LogUtil.error(TAG, e);
        } finally {
            // Closed in finally so the cursor is released whether the loop ends normally or
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Nullable
    private VideoPlayInfoBean queryOnePlayInfo(String where, String[] args) {
        // Newest first and limited to one row, so the single record is the one with the highest
        // update time among the matches.
        List<VideoPlayInfoBean> beans = queryRecords(Table_VideoPlayInfo.TableName, Table_VideoPlayInfo.VideoInfoBean,
                where, args, Table_VideoPlayInfo.UpdateTime + " DESC", "1", PLAY_INFO_PARSER);
        return beans.isEmpty() ? null : beans.get(0);
    }

    private List<VideoPlayInfoBean> queryPlayInfos(String where, String[] args) {
        return queryRecords(Table_VideoPlayInfo.TableName, Table_VideoPlayInfo.VideoInfoBean,
                where, args, Table_VideoPlayInfo.UpdateTime + " DESC", null, PLAY_INFO_PARSER);
    }

    /**
     * The record of the video in the chapter.
     */
    @Nullable
    public VideoPlayInfoBean queryVideoPlayInfo(String chapterId, String videoId) {
        if (chapterId == null || videoId == null) {
            return null;
        }
        // Chapter and video together are the record's key, so at most one row matches.
        return queryOnePlayInfo(Table_VideoPlayInfo.ChapterId + " = ? AND " + Table_VideoPlayInfo.VideoId + " = ?",
                new String[]{chapterId, videoId});
    }

    /**
     * The latest record of the video, whatever the chapter.
     */
    @Nullable
    public VideoPlayInfoBean queryVideoPlayInfo(String videoId) {
        if (videoId == null) {
            return null;
        }
        // The same video may have a record in several chapters; ordering by update time picks the
        // most recently played one.
        return queryOnePlayInfo(Table_VideoPlayInfo.VideoId + " = ?", new String[]{videoId});
    }

    /**
     * The latest record of the chapter.
     */
    @Nullable
    public VideoPlayInfoBean queryLastVideoPalyInfoByChapterId(String chapterId) {
        if (chapterId == null) {
            return null;
        }
        return queryOnePlayInfo(Table_VideoPlayInfo.ChapterId + " = ?", new String[]{chapterId});
    }

    /**
     * Emits the latest record of all, or null when there is none.
     */
    public Observable<VideoPlayInfoBean> queryLastVideoPlayInfo() {
        // The query runs when the Observable is subscribed, on the subscribing thread, not when
        // this method is called.
        return Observable.fromCallable(new Callable<VideoPlayInfoBean>() {
            @Override
            public VideoPlayInfoBean call() {
                return queryOnePlayInfo(null, null);
            }
        });
    }

    /**
     * Emits the latest record of the unit, or null when there is none.
     */
    public Observable<VideoPlayInfoBean> queryLastUnitVideoPlayInfo(final String unitId) {
        return Observable.fromCallable(new Callable<VideoPlayInfoBean>() {
            @Override
            public VideoPlayInfoBean call() {
                return queryOnePlayInfo(Table_VideoPlayInfo.UnitId + " = ?", new String[]{unitId});
            }
        });
    }

    /**
     * Takes the database as a parameter so batch callers write inside their own transaction.
     * CONFLICT_REPLACE replaces the row whose unique key the new one collides with; the result is
     * the row id, or -1 when the insert failed.
     */
    private long writePlayInfo(SQLiteDatabase db, VideoPlayInfoBean bean, boolean hasSync2Server) {
        ContentValues values = new ContentValues();
        values.put(Table_VideoPlayInfo.UpdateTime, bean.getUpdateTime());
        values.put(Table_VideoPlayInfo.PriceId, bean.getPriceId());
        values.put(Table_VideoPlayInfo.UnitId, bean.getUnitId());
        values.put(Table_VideoPlayInfo.ChapterId, bean.getChapterId());
        values.put(Table_VideoPlayInfo.VideoId, bean.getVideoId());
        values.put(Table_VideoPlayInfo.HasSync2Server, hasSync2Server ? 1 : 0);
        values.put(Table_VideoPlayInfo.VideoInfoBean, bean.toJson());
        return db.insertWithOnConflict(Table_VideoPlayInfo.TableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saves progress from the player; the record is marked as not yet synced.
     */
    public boolean updateOrInsertVideoPlayInfo(VideoPlayInfoBean bean) {
        // The video id must be non-empty, but an empty chapter id is accepted; only null is
        // rejected.
        if (bean == null || TextUtils.isEmpty(bean.getVideoId()) || bean.getChapterId() == null) {
            return false;
        }
        try {
            boolean saved = writePlayInfo(db(), bean, false) != -1;
            if (saved) {
                synchronized (changedUnitIds) {
                    // Records without a unit are grouped under their chapter id, so a change is
                    // still announced.
                    changedUnitIds.add(TextUtils.isEmpty(bean.getUnitId()) ? bean.getChapterId() : bean.getUnitId());
                }
            }
            return saved;
        } catch (RuntimeException e) {
            LogUtil.error(TAG, e);
            return false;
        }
    }

    /**
     * Saves records from elsewhere (the server). A record is written only when there is no local
     * one for its chapter and video or the local one is older.
     *
     * @param hasSync2Server how the written records are marked
     * @return the number of records written
     */
    public int updateOrInsertVideoPlayInfos(List<VideoPlayInfoBean> beans, boolean hasSync2Server) {
        if (beans == null || beans.isEmpty()) {
            return 0;
        }
        int count = 0;
        // One database and one transaction for the whole batch; if anything throws, endTransaction
        // rolls every write of the batch back.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (VideoPlayInfoBean bean : beans) {
                if (bean == null || TextUtils.isEmpty(bean.getVideoId()) || bean.getChapterId() == null) {
                    continue;
                }
                // The read runs on the same connection inside the transaction, so a bean written
                // earlier in this batch is seen. With a duplicate in the list, only a newer copy
                // is written again.
                VideoPlayInfoBean local = queryVideoPlayInfo(bean.getChapterId(), bean.getVideoId());
                // Equal times keep the local record. With a local time of 100, a bean at 120 is
                // written and a bean at 100 is skipped.
                if (local != null && local.getUpdateTime() >= bean.getUpdateTime()) {
                    continue;
                }
                if (writePlayInfo(db, bean, hasSync2Server) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            LogUtil.error(TAG, e);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public List<VideoPlayInfoBean> queryHasnotSyncVideoPlayInfos() {
        // Rows with no flag value are counted as not synced as well as those marked 0.
        return queryPlayInfos(Table_VideoPlayInfo.HasSync2Server + " IS NULL OR "
                + Table_VideoPlayInfo.HasSync2Server + " = ?", new String[]{"0"});
    }

    /**
     * Marks uploaded records as synced. A record changed after it was read for the upload keeps
     * its mark, because its update time no longer matches.
     */
    public void markVideoPlayInfosHasSync(List<VideoPlayInfoBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(Table_VideoPlayInfo.HasSync2Server, 1);
            for (VideoPlayInfoBean bean : beans) {
                // The update time must still match. Example: a record read for upload at time 100
                // and then saved by the player at 130 matches nothing here, so it stays 0 and is
                // uploaded again next time.
                db.update(Table_VideoPlayInfo.TableName, values,
                        Table_VideoPlayInfo.ChapterId + " = ? AND " + Table_VideoPlayInfo.VideoId + " = ? AND "
                                + Table_VideoPlayInfo.UpdateTime + " = ?",
                        new String[]{bean.getChapterId(), bean.getVideoId(), String.valueOf(bean.getUpdateTime())});
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            LogUtil.error(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Emits the units whose play records changed, once per {@link #sendMessageVideoPlayInfoChange()}.
     */
    public Observable<Collection<String>> obVideoRecorderUnitChange() {
        // asObservable hides the Subject, so subscribers cannot push values into it.
        return unitChangeSubject.asObservable();
    }

    /**
     * Announces the records the player saved since the last call: the changed units on
     * {@link #obVideoRecorderUnitChange()} and a {@link VideoPlayInfoMessage} on the EventBus.
     */
    public void sendMessageVideoPlayInfoChange() {
        List<String> unitIds;
        synchronized (changedUnitIds) {
            // The copy and clear happen under the lock: units saved while the message goes out
            // land in the next batch and are not lost.
            unitIds = new ArrayList<>(changedUnitIds);
            changedUnitIds.clear();
        }
        if (unitIds.isEmpty()) {
            return;
        }
        // A PublishSubject only reaches current subscribers; one that subscribes later never sees
        // this batch.
        unitChangeSubject.onNext(unitIds);
        EventBus.getDefault().post(new VideoPlayInfoMessage());
    }

    /**
     * Forgets the play records (on logout). Downloads stay; they belong to the user who made them.
     */
    public void cleanDb() {
        try {
            db().delete(Table_VideoPlayInfo.TableName, null, null);
        } catch (RuntimeException e) {
            LogUtil.error(TAG, e);
        }
        // Pending unit ids are dropped too, so the next change message does not announce records
        // that were just deleted.
        synchronized (changedUnitIds) {
            changedUnitIds.clear();
        }
    }

    // ------------------------------------------------------------------ downloads

    private List<VideoDownloadInfo> queryDownloadInfos(String where, String[] args) {
        // Oldest download first, by creation time.
        return queryRecords(VideoDbOpenHelper.DOWNLOAD_TABLE, VideoDbOpenHelper.DOWNLOAD_INFO,
                where, args, VideoDbOpenHelper.DOWNLOAD_CREATE_TIME + " ASC", null, DOWNLOAD_INFO_PARSER);
    }

    @Nullable
    public VideoDownloadInfo getDownloadInfo(String videoId) {
        if (videoId == null) {
            return null;
        }
        List<VideoDownloadInfo> infos = queryDownloadInfos(VideoDbOpenHelper.DOWNLOAD_VIDEO_ID + " = ?", new String[]{videoId});
        // The video id is the table's primary key, so there is at most one record.
        return infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * The download record of the video; null when there is none or when it is finished but its
     * file is gone.
     */
    @Nullable
    public VideoDownloadInfo getDownloadInfoIfFileExists(String videoId) {
        VideoDownloadInfo info = getDownloadInfo(videoId);
        // Only finished records are checked against the file; waiting, paused or failed ones are
        // returned even with no file yet.
        if (info != null && info.getDownloadStatus() == DownloadStatus.Finished
                && !VideoUtil.videoFileExists(VideoUtil.getVideoFileById(videoId))) {
            return null;
        }
        return info;
    }

    public List<VideoDownloadInfo> getAllDownloadInfos() {
        return queryDownloadInfos(null, null);
    }

    public List<VideoDownloadInfo> getHasnotFinishDownloadInfos() {
        return queryDownloadInfos(VideoDbOpenHelper.DOWNLOAD_STATUS + " != ?", new String[]{DownloadStatus.Finished.name()});
    }

    public List<VideoDownloadInfo> getDownloadedInfos() {
        return queryDownloadInfos(VideoDbOpenHelper.DOWNLOAD_STATUS + " = ?", new String[]{DownloadStatus.Finished.name()});
    }

    /**
     * Status and creation time are copied from the record into their own columns so the queries
     * above can filter and sort without parsing JSON. The video id primary key makes this an
     * insert-or-replace.
     */
    public boolean saveDownloadInfo(VideoDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put(VideoDbOpenHelper.DOWNLOAD_VIDEO_ID, info.getVideoId());
        values.put(VideoDbOpenHelper.DOWNLOAD_STATUS, info.getDownloadStatus().name());
        values.put(VideoDbOpenHelper.DOWNLOAD_CREATE_TIME, info.getCreateTimeStamp());
        values.put(VideoDbOpenHelper.DOWNLOAD_INFO, info.toJson());
        try {
            return db().insertWithOnConflict(VideoDbOpenHelper.DOWNLOAD_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (RuntimeException e) {
            LogUtil.error(TAG, e);
            return false;
        }
    }

    public boolean deleteDownloadInfo(String videoId) {
        try {
            // True only when a row for the video existed and was removed.
            return db().delete(VideoDbOpenHelper.DOWNLOAD_TABLE, VideoDbOpenHelper.DOWNLOAD_VIDEO_ID + " = ?", new String[]{videoId}) > 0;
        } catch (RuntimeException e) {
            LogUtil.error(TAG, e);
            return false;
        }
    }

    /**
     * At start nothing is downloading any more: downloads left running or waiting are paused.
     */
    public void resetDownloadingDownloadInfo2Pause() {
        // Each record is saved on its own, without a transaction, so a failure leaves the earlier
        // ones already paused.
        for (VideoDownloadInfo info : queryDownloadInfos(VideoDbOpenHelper.DOWNLOAD_STATUS + " = ? OR "
                + VideoDbOpenHelper.DOWNLOAD_STATUS + " = ?", new String[]{DownloadStatus.Downloading.name(), DownloadStatus.Waiting.name()})) {
            info.setDownloadStatus(DownloadStatus.Paused);
            saveDownloadInfo(info);
        }
    }
}
