/*
 * Holds the SQL names and statements for the VideoPlayInfo table, plus two maintenance routines on
 * it. Callers get CREATE and ALTER strings to run themselves. updateTableStructure rebuilds an
 * existing table into the newer layout keyed by chapter and video. fillColumns_ChapterId7UnitId
 * fills UnitId and ChapterId by parsing the bean text stored in each row.
 */
package com.tellenix.video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tellenix.util.LogUtil;
import com.tellenix.video.model.VideoPlayInfoBean;

// Table : VideoPlayInfo

public final class Table_VideoPlayInfo {
    public static final String TableName = "VideoPlayInfo";

    // Table_Column : VideoId
    public static final String VideoId = "VideoId";
    // Table_Column : VideoInfoBean
    public static final String VideoInfoBean = "VideoInfoBean";
    // Table_Column : UpdateTime
    public static final String UpdateTime = "UpdateTime";
    // Table_Column : HasSync2Server
    public static final String HasSync2Server = "HasSync2Server";
    // Table_Column : 单元id
    @Deprecated
    public static final String UnitId = "UnitId";
    // Table_Column : 章节id
    public static final String ChapterId = "ChapterId";
    @Deprecated
    public static final String PriceId = "PriceId";

    /**
     * 获取初始化表结构语句
     *
     * @return 建表语句
     */
    public static String getCreateTableSqlNew() {
        // The key is the pair (ChapterId, VideoId), so a video can be stored once per chapter,
        // while the older layout made VideoId alone unique.
        return "CREATE TABLE IF NOT EXISTS " + TableName + " ( "
                + UpdateTime + " LONG , "
                + PriceId + " VARCHAR , "
                + UnitId + " VARCHAR , "
                + ChapterId + " VARCHAR , "
                + VideoId + " VARCHAR , "
                + HasSync2Server + " Boolean ,"
                + VideoInfoBean + " VARCHAR  ,"
                + " PRIMARY KEY" + " ( " + ChapterId + " , " + VideoId + " ) "
                + " ) ";
    }


    /**
     * ADD COLUMN ChapterId
     */
    public static final String addColumn_ChapterId() {
        // Only returns the statement for the caller to run; SQLite rejects it if the column
        // already exists.
        return "ALTER TABLE  " + TableName + " ADD COLUMN " + ChapterId + " VARCHAR ";
    }

    /**
     * ADD COLUMN UnitId
     */
    public static final String addColumn_UnitId() {
        return "ALTER TABLE  " + TableName + " ADD COLUMN " + UnitId + " VARCHAR ";
    }

    /**
     * ADD COLUMN HasSync2Server
     */
    public static final String addColumn_HasSync2Server() {
        return "ALTER TABLE " + TableName + " ADD COLUMN " + HasSync2Server + " Boolean ";
    }


    /**
     * 获取初始化表结构语句
     *
     * @return 建表语句
     * @deprecated 使用{@link #getCreateTableSqlNew()}代替
     */
    @Deprecated
    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TableName + " ( "
                + UpdateTime + " LONG , "
                + PriceId + " VARCHAR , "
                + UnitId + " VARCHAR , "
                + ChapterId + " VARCHAR , "
                + VideoId + " VARCHAR UNIQUE" + ", "
                + VideoInfoBean + " VARCHAR )";
    }


    /**
     * Runs as one transaction: copy the rows to a temporary table, drop the original, recreate it
     * and copy the rows back. If any step throws, nothing is committed.
     */
    public static void updateTableStructure(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            //临时备份表(临时表里有内容)
            String tempTableName = TableName + "Temp";
            // SELECT * keeps the old column order, and the restore maps it by position onto six
            // named columns. The old table must therefore hold exactly the columns
            // getCreateTableSql creates, in that order, and HasSync2Server starts empty.
            db.execSQL(" CREATE TEMP TABLE " + tempTableName + " AS SELECT * FROM " + TableName);
            //删除原表
            db.execSQL("DROP TABLE " + TableName);
            //按照新结构创建表
            db.execSQL(getCreateTableSqlNew());
            //将数据恢复到表里
            db.execSQL("INSERT INTO  VideoPlayInfo(UpdateTime,PriceId,UnitId,ChapterId,VideoId,VideoInfoBean) "
                    + "SELECT * FROM " + tempTableName
            );
            // Without this mark, endTransaction rolls the transaction back instead of committing
            // it.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure is logged and passed on to the caller, and the rebuild is rolled back.
            LogUtil.error("VideoPlayInfo updateTableStructure", e);
            throw e;
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 填充新增列而设立的
     */
    public static void fillColumns_ChapterId7UnitId(SQLiteDatabase db) {
        Cursor cursor = null;
        int updateRowCount = 0;
        try {
            cursor = db.rawQuery(" SELECT " + VideoInfoBean + " FROM " + TableName, null);
            while (cursor.moveToNext()) {
                // A failure on one row, whether in parsing or in the update, is logged and
                // skipped, so the remaining rows are still processed.
                try {
                    String videoInfoBeanStr = cursor.getString(0);
                    //1.获得VideoInfoBean,解析出来该Video所属的UnitId和ChapterId
                    VideoPlayInfoBean videoPlayInfoBean = VideoPlayInfoBean.objectFromData(videoInfoBeanStr);
                    String unitId = videoPlayInfoBean.getUnitId();
                    String chapterId = videoPlayInfoBean.getChapterId();
                    // 拼装需要更新的数据
                    ContentValues updateContentValue = new ContentValues();
                    updateContentValue.put(Table_VideoPlayInfo.UnitId, unitId);
                    updateContentValue.put(Table_VideoPlayInfo.ChapterId, chapterId);

                    //执行更新操作
                    int rows = db.updateWithOnConflict(TableName, updateContentValue,
                            Table_VideoPlayInfo.VideoId + " = ?",
                            new String[]{videoPlayInfoBean.getVideoId()},
                            SQLiteDatabase.CONFLICT_REPLACE);
                    // Rows are matched by VideoId alone, so every row for that video gets the same
                    // values. If a result collides with an existing (ChapterId, VideoId) key,
                    // CONFLICT_REPLACE removes the row that already held it.
                    updateRowCount += rows;
                } catch (Exception e) {
                    LogUtil.error(TableName, e);
                }
            }
        } catch (Exception e) {
            LogUtil.error(TableName, e);
        } finally {
            // The cursor stays null only if rawQuery threw.
            if (cursor != null) {
                cursor.close();
            }
            // Logged in finally, so the count of rows updated so far is reported even after a
            // failure.
            Log.i(TableName, "fillColumns_ChapterId7UnitId count:" + updateRowCount);
        }
    }

}
