/*
 * Opens the product-specific video database: its file name is built from the current product's
 * prefix and cached in dbName until resetDbName clears it. VideoDBManager compares its helper's
 * name with currentDbName on every access and reopens when they differ. onCreate builds the
 * version 2 schema directly; onUpgrade moves a version 1 database to it.
 */
package com.tellenix.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellenix.global.AppProductManager;

/**
 * The video database: play progress (VideoPlayInfo) and downloads (VideoDownloadInfo).
 * <ul>
 * <li>version 1: VideoPlayInfo with a unique VideoId</li>
 * <li>version 2: VideoPlayInfo keyed by chapter and video, with the sync flag; VideoDownloadInfo</li>
 * </ul>
 */
public class VideoDbOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "video.db";
    private static final int DB_VERSION = 2;

    static final String DOWNLOAD_TABLE = "VideoDownloadInfo";
    static final String DOWNLOAD_VIDEO_ID = "VideoId";
    static final String DOWNLOAD_STATUS = "Status";
    static final String DOWNLOAD_CREATE_TIME = "CreateTime";
    static final String DOWNLOAD_INFO = "Info";

    /**
     * Volatile so a reset made on one thread is seen by the next currentDbName call on another.
     */
    private static volatile String dbName;

    public VideoDbOpenHelper(Context context) {
        // The name is fixed when the helper is built, so a later product change needs a new
        // helper; VideoDBManager.db() makes one.
        super(context.getApplicationContext(), currentDbName(), null, DB_VERSION);
    }

    /**
     * The current product's video database: the APK product's is video.db, another product's has
     * the product type as prefix.
     */
    static String currentDbName() {
        // Read once into a local, so a concurrent resetDbName cannot turn the returned value into
        // null. Two threads may both compute the name, and both get the same result.
        String name = dbName;
        if (name == null) {
            name = AppProductManager.getPrefix(AppProductManager.getInstance().getCurrentProduct2().getProductType()) + DB_NAME;
            dbName = name;
        }
        return name;
    }

    /**
     * After a product change, the next database opened is that product's.
     */
    public static void resetDbName() {
        dbName = null;
    }

    private static String getCreateDownloadTableSql() {
        // VideoId is the primary key, which is what makes saveDownloadInfo's CONFLICT_REPLACE
        // replace the video's earlier row.
        return "CREATE TABLE IF NOT EXISTS " + DOWNLOAD_TABLE + " ( "
                + DOWNLOAD_VIDEO_ID + " VARCHAR PRIMARY KEY , "
                + DOWNLOAD_STATUS + " VARCHAR , "
                + DOWNLOAD_CREATE_TIME + " LONG , "
                + DOWNLOAD_INFO + " VARCHAR ) ";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new install gets the version 2 tables directly and never runs onUpgrade.
        db.execSQL(Table_VideoPlayInfo.getCreateTableSqlNew());
        db.execSQL(getCreateDownloadTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps run in this order because filling the chapter and unit columns needs the
        // restructured table.
        if (oldVersion < 2) {
            // The old rows move to the chapter-and-video key, then get their chapter and unit from
            // the stored JSON.
            Table_VideoPlayInfo.updateTableStructure(db);
            Table_VideoPlayInfo.fillColumns_ChapterId7UnitId(db);
            // IF NOT EXISTS keeps this step from failing when the download table is already there.
            db.execSQL(getCreateDownloadTableSql());
        }
    }
}
