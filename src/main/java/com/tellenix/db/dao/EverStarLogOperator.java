/*
 * Keeps usage logs in the EverStarLog table until they are uploaded. saveLog adds rows flagged
 * HasUpload "false", getNotUploadedLogsJson gathers those rows into one JSON array string, and
 * markAllUploaded then deleteUploadedLogs flip every row to "true" and remove them. The flag is
 * stored as the text "true" or "false", so all filters compare strings. The methods that open the
 * database directly take DBAdapter.lock and release it in finally, so a thrown exception never
 * leaves it held; errors are logged and swallowed.
 */
package com.tellenix.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.eslog.LogBean;
import com.tellenix.bean.eslog.UserChapterInfo;
import com.tellenix.bean.eslog.UserSoftUseTime;
import com.tellenix.bean.eslog.UserVideoInfo;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.DbCallback;
import com.tellenix.db.TopicDbTemplate;
import com.tellenix.enumerate.LogType;
import com.tellenix.util.LogUtil;

import java.util.ArrayList;

/**
 * 日志上传的操作类
 */
public class EverStarLogOperator {

    public static final String TAG = "EvarStarLogOperater";

    public static void init(Context context){}

    /**
     * 存储一条日志信息
     *
     * @param logBean 日志对象
     */
    public static void saveLog(Context context, LogBean logBean) {
        DBAdapter.lock.lock();
        try {
            DatabaseHelper dbh = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("CreateTime", logBean.getCreateTime());
            cv.put("HasUpload", "false");
            // The LogBean column holds the bean's toString() text; getNotUploadedLogsJson later
            // places that text directly inside a JSON array.
            cv.put("LogBean", logBean.toString());
            cv.put("LogType", logBean.getLogType().name());
            db.insert("EverStarLog", null, cv);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            DBAdapter.lock.unlock();
        }
    }


    /**
     * 修改日志的上传状态
     */
    public static void updateUploadState(Context context, boolean isUpLoad, LogBean logBean) {
        DBAdapter.lock.lock();
        try {
            DatabaseHelper dbh = DatabaseHelper.getInstance();
            SQLiteDatabase db = dbh.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Concatenating the boolean gives "true" or "false", the same text the queries filter
            // on.
            cv.put("HasUpload", isUpLoad + "");
            cv.put("LogBean", new Gson().toJson(logBean));
            // Rows are matched by CreateTime alone, so every row sharing that time gets the new
            // flag and JSON.
            db.update("EverStarLog", cv, "CreateTime = ?", new String[]{logBean.getCreateTime() + ""});

        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            DBAdapter.lock.unlock();
        }
    }


    public static String getNotUploadedLogsJson(Context context) {
        String jsonLogs = null;
        try {
            TopicDbTemplate template = new TopicDbTemplate(context);
            String where = "HasUpload".concat(" = ?");
            // Yields one aggregated row: the LogBean texts of all un-uploaded rows joined by
            // commas, e.g. {a} and {b} become {a},{b}.
            String selectCount = "group_concat(LogBean)";
            String lines = template.queryForObject(new DbCallback.RowMapper<String>() {
                @Override
                public String mapRow(Cursor cursor, int i) {
                    String lines= cursor.getString(0);
                    return lines;
                }
            }, "EverStarLog", new String[]{selectCount}, where, new String[]{"false"}, null, null, null, null);
            // Wrapping in brackets turns the joined texts into a JSON array such as [{a},{b}]. A
            // null lines value becomes "[null]" through string concatenation, and on an exception
            // the method returns null.
            jsonLogs = "["+lines+"]";
        }catch(Exception e){
            LogUtil.error(EverStarLogOperator.class,e);
        }
        return jsonLogs;
    }

    @Deprecated
    public static ArrayList<LogBean> getNotUploadedLogs(Context context) {
        ArrayList<LogBean> list = new ArrayList<LogBean>();
        DBAdapter.lock.lock();
        try {
            DatabaseHelper dbh = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            Cursor cursor = db.query("EverStarLog", new String[]{"CreateTime", "LogType", "LogBean"}, "HasUpload = ? ", new String[]{"false"}, null, null, null);
            while (cursor.moveToNext()) {
                String logBeanJson = cursor.getString(cursor.getColumnIndex("LogBean"));
                String logTypeName = cursor.getString(cursor.getColumnIndex("LogType"));
                LogBean logBean = null;
                // Rows with an empty LogBean are skipped instead of being added.
                if (TextUtils.isEmpty(logBeanJson)) continue;
                // The stored LogType name picks the Gson target class. A name with no enum
                // constant makes valueOf throw, which ends the loop with the rows read so far, and
                // a type without a case adds a null entry.
                switch (LogType.valueOf(logTypeName)) {
                    case SoftUseTime:
                        logBean = new Gson().fromJson(logBeanJson, UserSoftUseTime.class);
                        break;
                    case VideoInfo:
                        logBean = new Gson().fromJson(logBeanJson, UserVideoInfo.class);
                        break;
                    case ChapterInfo:
                        logBean = new Gson().fromJson(logBeanJson, UserChapterInfo.class);
                        break;
                }
                list.add(logBean);
            }
        } catch (Exception e) {
            LogUtil.error(EverStarLogOperator.class, e);
        } finally {
            DBAdapter.lock.unlock();
        }
        return list;
    }

    public static void markAllUploaded(Context context) {
        DBAdapter.lock.lock();
        try {
            DatabaseHelper dbh = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("HasUpload", "true");
            // A null where clause updates every row in the table.
            db.update("EverStarLog", cv, null, null);

        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            DBAdapter.lock.unlock();
        }
    }

    public static void deleteUploadedLogs(Context context) {
        DBAdapter.lock.lock();
        try {
            DatabaseHelper dbh = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            // Only rows already flagged "true" are removed, so un-uploaded logs survive.
            db.delete("EverStarLog", "HasUpload = ? ", new String[]{"true"});

        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            DBAdapter.lock.unlock();
        }
    }
}
