/*
 * Static helpers over the shared SQLite database from DatabaseHelper. They read note times,
 * test-number lists and counts, and write the user's notes and favorites. Each change to a note or
 * favorite is also queued in UserInfoUpload, which queryUserInfoUploads reads back and
 * deleteUploadInfo clears once rows are sent. Writes either hold the shared lock around a direct
 * getWritableDatabase call or go through TopicDbTemplate.writeDb with a WriteCallback; the queue
 * insert runs only after the table write has released the lock. In the queue, favorites use
 * InfoTable 1 and notes use 2, while additions use OperFlag 1 and deletions use 2.
 */
package com.tellenix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.MyContentInfo;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.business.topic.TopicViewFactory;
import com.tellenix.db.DbCallback.WriteCallback;
import com.tellenix.db.dao.TopicAnswerDao;
import com.tellenix.db.schema.FavoriteTable;
import com.tellenix.db.schema.NoteTable;
import com.tellenix.db.schema.TestNumberTable;
import com.tellenix.db.schema.TopicAnswerTable;
import com.tellenix.db.schema.TopicWrongSetTable;
import com.tellenix.db.schema.UserInfoUploadTable;
import com.tellenix.db.uploadinfo.UploadUserInfoMapper;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

public class DBAdapter {

    public static final String TAG = "DBAdapter";
    /**
     * The same Lock object as DatabaseHelper.LOCK, so callers here and in DatabaseHelper exclude
     * each other. Every direct write in this class takes it; the plain reads here do not.
     */
    public static final Lock lock = DatabaseHelper.LOCK;

    /**
     * 获取最新笔记更新时间
     */
    public static long getLastNoteTime(Context context) {
        Cursor cursor = null;
        long lastTime = 0;
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            // With no alias, the result column is named by the expression text, which is why the
            // lookup below uses "Max(TimeDate)". lastTime stays 0 if the query throws.
            cursor = db.rawQuery("select Max(TimeDate) from MyNote", null);
            cursor.moveToFirst();
            // An aggregate query yields one row, so the loop body runs once and reads it.
            while (!cursor.isAfterLast()) {
                lastTime = cursor.getLong(cursor.getColumnIndex("Max(TimeDate)"));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return lastTime;
    }

    /**
     * 用户做题记录等信息：批量插入需要上传的信息，添加到上传表；
     */
    public static long insertUserInfoUploads(Context context,
                                             final List<UploadUserInfo> infos) {
        // A null or empty list returns 0 without opening a write.
        if (CollectionUtils.isEmpty(infos)) return 0;

        WriteCallback writeCallback = new WriteCallback() {

            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                long lReturn = 0;
                long lTotalReturn = 0;
                ContentValues values;
                try {
                    // All inserts share one transaction. If any throws, setTransactionSuccessful
                    // is skipped and endTransaction rolls the whole batch back.
                    db.beginTransaction();
                    for (UploadUserInfo temp : infos) {
                        values = new ContentValues();
                        values.put("QuestionId", temp.testid);
                        values.put("InfoTable", temp.tableinfo);
                        values.put("OperFlag", temp.operflag);
                        values.put("MyNote", temp.mynote);

                        // CONFLICT_REPLACE makes a row that breaks a constraint of the table
                        // replace the existing one instead of failing. insertWithOnConflict
                        // returns a row id or -1, so lTotalReturn is a sum of ids, not a row
                        // count.
                        lReturn = db.insertWithOnConflict("UserInfoUpload", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        lTotalReturn += lReturn;
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtil.error("insertOrUpdateUserInfoUpload", e);
                } finally {
                    db.endTransaction();
                }

                return lTotalReturn;
            }
        };
        return new TopicDbTemplate(context).writeDb(writeCallback);
    }

    /**
     * For uiType 2 this returns the stored analysis. For any other type it builds the answer from
     * the options whose labels occur in the right answer. For example, if the right answer
     * contains the labels at indexes 0 and 2, the result is "label0.option0; label2.option2". An
     * empty right answer stops the loop at once, giving an empty join.
     */
    static String getAnalysisText(TopicEntity topicEntity) {
        switch (topicEntity.getUiType()) {
            case 2:
                return topicEntity.getAnalysis();
            default:
                List<String> list = new ArrayList<String>();
                // The index is bounded by the option count and is also used to index
                // OPTION_LABELS. contains is a substring test, so any label text occurring in the
                // right answer counts.
                for (int i = 0; !TextUtils.isEmpty(topicEntity.getRightAnswer()) && i < topicEntity.getOptions().size(); i++) {
                    String opt = TopicViewFactory.OPTION_LABELS[i];
                    if (topicEntity.getRightAnswer().contains(opt)) {
                        list.add(opt + "." + topicEntity.getOptions().get(i));
                    }
                }

                return org.apache.commons.lang3.StringUtils.join(list, "; ");
        }
    }

    /**
     * 需要上传的用户信息
     */
    public static List<UploadUserInfo> queryUserInfoUploads() {
        // Returns every queued row, unfiltered and unordered, each mapped by UploadUserInfoMapper.
        return new TopicDbTemplate().queryForList(new UploadUserInfoMapper(), "UserInfoUpload",
                        null, null, null, null, null, null, null);
    }

    /**
     * 转换：题目实体转为收藏题目信息
     */
    public static List<FavoriteTopicInfo> toFavoriteTopicInfos(List<TopicEntity> topicEntities) {
        List<FavoriteTopicInfo> values = new ArrayList<FavoriteTopicInfo>();
        // A null or empty input gives an empty list, never null.
        if (!org.apache.commons.collections4.CollectionUtils.isNotEmpty(topicEntities)) return values;

        FavoriteTopicInfo info;
        for (TopicEntity topicEntity : topicEntities) {
            // Each entity maps to one info, in input order. The answer text comes from
            // getAnalysisText.
            info = new FavoriteTopicInfo();
            info.setTestID(topicEntity.getQuestionId());
            info.setCommonSubject(topicEntity.getCommonSubject());
            info.setTestSubject(topicEntity.getTestSubject());
            info.setTestAnswer(getAnalysisText(topicEntity));
            values.add(info);
        }
        return values;
    }

    public static void deleteTopicRecord(Context context, int topicId, int type) {
        // Type 2 removes a note and queues the deletion; any other type removes a favorite.
        if (type == 2) {
            deleteNote(context, topicId, true);
        } else {
            deleteFavorite(context, topicId);
        }
    }

    /**
     * 删除收藏
     *
     * @param questionId 题目id
     */
    public static boolean deleteFavorite(Context context, int questionId) {
        // The favorite row is deleted under the lock. A deletion entry is then queued even if no
        // row matched or the delete threw, and the method returns true in every case.
        String whereClause = "QuestionId=" + questionId;
        try {
            lock.lock();
            DatabaseHelper helper = DatabaseHelper.getInstance();
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("MyFavorite", whereClause, null);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            lock.unlock();
        }

        UploadUserInfo infoUpload = new UploadUserInfo();
        infoUpload.testid = questionId;
        infoUpload.tableinfo = 1;
        infoUpload.operflag = 2;
        infoUpload.mynote = "";
        // The context is passed as null; insertUploadInfo does not use it and opens its own
        // TopicDbTemplate.
        insertUploadInfo(null, infoUpload);
        return true;
    }

    /**
     * 删除笔记(添加到上传表)
     *
     * @param context    context
     * @param questionId 题目Id
     * @param upload     是否保存到上传表
     * @return true
     */
    public static boolean deleteNote(@Nullable Context context, int questionId, boolean upload) {
        String whereClause = "QuestionId=" + questionId;
        try {
            lock.lock();
            DatabaseHelper helper = DatabaseHelper.getInstance();
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("MyNote", whereClause, null);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            lock.unlock();
        }

        // With upload false the note disappears locally without a queue entry, so nothing about it
        // is sent.
        if (upload) {
            UploadUserInfo infoUpload = new UploadUserInfo(questionId, 2, 2, "", System.currentTimeMillis());
            insertUploadInfo(null, infoUpload);
        }

        return true;
    }

    /**
     * 将题目添加到我的笔记中,已存在就更新
     *
     * @param topicInfo 题目
     */
    public static boolean saveNote(final Context context, FavoriteTopicInfo topicInfo) {
        // Upserts one MyNote row per QuestionId with TimeDate set to now, then queues a note-add
        // entry carrying the note text. It returns false only for null input; a failed write is
        // logged and still queued.
        boolean returnValue = false;

        if (topicInfo == null)
            return returnValue;

        ContentValues values = new ContentValues();
        values.put("QuestionId", topicInfo.testid);
        values.put("MyNote", topicInfo.testnote);
        values.put("MainTestItem", topicInfo.mainitem);
        values.put("TimeDate", System.currentTimeMillis());

        final UploadUserInfo infoUpload = new UploadUserInfo(topicInfo.testid, 2, 1, topicInfo.testnote, System.currentTimeMillis());

        Cursor cursor = null;
        String whereClause;
        try {
            lock.lock();
            DatabaseHelper helper = DatabaseHelper.getInstance();
            SQLiteDatabase db = helper.getWritableDatabase();
            whereClause = "QuestionId=" + topicInfo.testid;
            cursor = db.query("MyNote", new String[]{"MyNote"}, whereClause, null, null, null, null);
            // An existing row for the question is updated rather than inserted a second time.
            if (cursor.getCount() != 0) {
                db.update("MyNote", values, whereClause, null);
            } else {
                db.insert("MyNote", null, values);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
            lock.unlock();
        }


        insertUploadInfo(null, infoUpload);
        returnValue = true;
        return returnValue;
    }

    /**
     * 将题目添加到收藏表
     *
     * @param topicInfo    考题
     * @param recordUpload 是否记录到上传信息表
     */
    public static boolean addFavorite(final Context context, FavoriteTopicInfo topicInfo, boolean recordUpload) {
        // Inserts the favorite only when no row exists for the question. The upload entry is
        // queued only when that insert path ran and recordUpload is true, so re-adding an existing
        // favorite queues nothing. It returns true for any non-null input.
        if (topicInfo == null)
            return false;

        boolean bReturn = false;
        ContentValues values = new ContentValues();
        values.clear();
        values.put("QuestionId", topicInfo.testid);
        values.put("MainTestItem", topicInfo.mainitem);
        Cursor cursor = null;
        int insertResult;
        try {
            lock.lock();
            DatabaseHelper helper = DatabaseHelper.getInstance();
            SQLiteDatabase db = helper.getWritableDatabase();
            String whereClause = "QuestionId=" + topicInfo.testid;

            cursor = db.query("MyFavorite", new String[]{"QuestionId",},
                    whereClause, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            // A null cursor is treated like an existing row, so nothing is inserted and nothing is
            // queued.
            if (cursor != null && cursor.getCount() == 0) {
                db.insert("MyFavorite", null, values);
                insertResult = 1;
            } else
                insertResult = 0;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            // After an exception no upload entry is queued.
            insertResult = 0;
        } finally {
            if (cursor != null)
                cursor.close();
            lock.unlock();
        }


        if ((insertResult == 1) && recordUpload) {
            UploadUserInfo infoUpload = new UploadUserInfo();
            infoUpload.testid = topicInfo.testid;
            infoUpload.tableinfo = 1;
            infoUpload.operflag = 1;
            infoUpload.mynote = "";
            insertUploadInfo(null, infoUpload);
        }
        bReturn = true;

        return bReturn;
    }

    // 上传信息表
    private static boolean insertUploadInfo(@Nullable Context context, final UploadUserInfo infoUpload) {
        // Returns false for a null entry or when writeDb reports 0; any other result counts as
        // success.
        boolean returnValue = false;

        if (infoUpload == null)
            return returnValue;
        // The values are built before the write and captured as final by the callback.
        final ContentValues values = new ContentValues();
        values.put("QuestionId", infoUpload.testid);
        values.put("InfoTable", infoUpload.tableinfo);
        values.put("OperFlag", infoUpload.operflag);
        values.put("MyNote", infoUpload.mynote);

        WriteCallback writeCallback = new WriteCallback() {

            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                return db.insertWithOnConflict("UserInfoUpload", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        };
        long lReturn = new TopicDbTemplate().writeDb(writeCallback);

        if (lReturn != 0) {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * 更新笔记时间
     *
     * @param context    Context
     * @param questionId 题号者
     * @param dateTime   时间
     */
    public static boolean updateNoteTime(Context context, String questionId, Long dateTime) {
        // questionId is a comma-separated id list. Each id is trimmed and bound to its own
        // placeholder; for example, "12, 15" gives ids {"12","15"} and the clause " QuestionID in
        // (?,?)". A null list yields no ids. The method always returns true.
        ContentValues values = new ContentValues();
        values.clear();
        values.put("TimeDate", dateTime);
        try {
            lock.lock();
            String[] ids = questionId == null ? new String[0] : questionId.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ids[i].trim();
                if (i > 0) placeholders.append(',');
                placeholders.append('?');
            }
            String whereClause = " QuestionID in (" + placeholders + ")";
            DatabaseHelper helper = DatabaseHelper.getInstance();
            SQLiteDatabase db = helper.getWritableDatabase();
            db.update("MyNote", values, whereClause, ids);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            lock.unlock();
        }

        return true;
    }

    /**
     * 保存笔记内容
     */
    public static boolean saveNoteContent(MyContentInfo contentInfo) {
        // Updates the note's text and time if a row exists; otherwise it inserts one. Returns true
        // for any non-null input.
        boolean bReturn = false;
        if (contentInfo != null) {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("MyNote", contentInfo.content);
            values.put("TimeDate", contentInfo.timedate);

            String whereClause = "QuestionId=" + contentInfo.testid;
            Cursor cursor = null;
            try {
                lock.lock();
                DatabaseHelper helper = DatabaseHelper.getInstance();
                SQLiteDatabase db = helper.getWritableDatabase();
                cursor = db.query("MyNote", new String[]{"MyNote"}, whereClause, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                // The insert needs QuestionId and MainTestItem, which the update values lack, so
                // values is rebuilt. A new note made here gets MainTestItem 0.
                if (cursor == null || cursor.getCount() == 0) {
                    values.clear();
                    values.put("QuestionId", contentInfo.testid);
                    values.put("MyNote", contentInfo.content);
                    values.put("TimeDate", contentInfo.timedate);
                    values.put("MainTestItem", 0);
                    db.insert("MyNote", null, values);
                } else {
                    db.update("MyNote", values, whereClause, null);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e);
            } finally {
                // The nested finally releases the lock even if closing the cursor throws.
                try {
                    if (cursor != null)
                        cursor.close();
                } finally {
                    lock.unlock();
                }
            }

            bReturn = true;
        }
        return bReturn;
    }

    /**
     * 获取测试卷题目编号列表
     */
    public static String getTestNumberList(Context context, int dataBaseType) {
        // Returns the TestNumberList of the first row for the given dataBaseType. If no row
        // matches or the query throws, it returns the empty string; returning from inside try
        // still closes the cursor through finally.
        Cursor cursor = null;
        String examNumberList = "";
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            String selection = TestNumberTable.dataBaseTypeColumn + "=" + dataBaseType;
            cursor = db.query("TestNumber", new String[]{"TestNumberList"}, selection, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() != 0) {
                    return cursor.getString(cursor.getColumnIndex("TestNumberList"));
                }
                // else 不存在记录
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return examNumberList;
    }

    /**
     * 重置所有的记录
     */
    public static boolean resetDatabase() {
        // The lock is taken before the database is opened. If opening throws, it is released and
        // the exception rethrown, so the lock is never left held.
        lock.lock();
        SQLiteDatabase db;
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance();
            db = helper.getWritableDatabase();
        } catch (RuntimeException e) {
            lock.unlock();
            throw e;
        }
        try {
            // The five user tables are dropped and recreated in one transaction, so a failure
            // leaves the old tables in place. TestNumber and DataBaseTest are not touched.
            db.beginTransaction();
            db.execSQL("DROP TABLE IF EXISTS " + "TopicWrongSet");
            db.execSQL("DROP TABLE IF EXISTS " + "MyFavorite");
            db.execSQL("DROP TABLE IF EXISTS " + "MyNote");
            db.execSQL("DROP TABLE IF EXISTS " + "UserInfoUpload");
            db.execSQL("DROP TABLE IF EXISTS " + "TopicAnswer");

            db.execSQL(TopicWrongSetTable.createTableSql());
            db.execSQL(FavoriteTable.createTableSql());
            db.execSQL(NoteTable.createTableSql());
            db.execSQL(UserInfoUploadTable.createTableSql());
            db.execSQL(TopicAnswerTable.createTableSql());

            db.setTransactionSuccessful();
            // This returns true only after the commit is marked. The finally block still ends the
            // transaction and unlocks before the value reaches the caller.
            return true;
        } catch (Exception e) {
            LogUtil.error("DelUserInfoData", e);
        } finally {
            db.endTransaction();
            lock.unlock();
        }
        return false;
    }

    /**
     * Type 2 clears notes, type 3 clears favorites, and type 1 or any other value deletes nothing.
     * mainItem 0 removes every row of the table; any other value removes only rows with that
     * MainTestItem. No upload entries are queued, and the method always returns true.
     */
    public static boolean deleteByMainItem(Context context, int mainItem, int type) {
        DatabaseHelper helper;
        SQLiteDatabase db;
        String whereClause;
        try {
            lock.lock();
            helper = DatabaseHelper.getInstance();
            db = helper.getWritableDatabase();
            whereClause = "MainTestItem = " + mainItem;
            switch (type) {
                case 1:
                    break;
                case 2:
                    if (mainItem == 0) {
                        db.delete("MyNote", null, null);
                    } else {
                        db.delete("MyNote", whereClause, null);
                    }
                    break;
                case 3:
                    if (mainItem == 0) {
                        db.delete("MyFavorite", null, null);
                    } else {
                        db.delete("MyFavorite", whereClause, null);
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * 获取测试卷考题总数
     */
    public static int getTestCount(Context context, int dataBaseType) {
        // The count comes from the stored number list for this dataBaseType, passed through
        // countTestNumbers.
        return countTestNumbers(context, dataBaseType);
    }

    /**
     * 删除已经上传的记录
     */
    public static boolean deleteUploadInfo(Context context, int infoTable, int operFlag) {
        try {
            lock.lock();
            DatabaseHelper helper = DatabaseHelper.getInstance();
            SQLiteDatabase db = helper.getWritableDatabase();
            // Removes every queued row with this InfoTable and OperFlag pair, whichever questions
            // they belong to.
            String whereClause = "InfoTable=" + infoTable + " and OperFlag="
                    + operFlag;
            db.delete("UserInfoUpload", whereClause, null);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            lock.unlock();
        }

        return true;
    }

    /**
     * 删除已经上传的那一条记录. A row queued or changed for the same question after it was read
     * differs in OperFlag or MyNote, so it stays for the next upload.
     */
    public static boolean deleteUploadInfo(Context context, UploadUserInfo sent) {
        try {
            lock.lock();
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            // IFNULL turns a stored NULL note into '', and a null sent note is bound as "", so
            // null and empty notes match each other.
            db.delete("UserInfoUpload", "QuestionId=? and InfoTable=? and OperFlag=? and IFNULL(MyNote,'')=?",
                    new String[]{String.valueOf(sent.getTestid()), String.valueOf(sent.getTableinfo()),
                            String.valueOf(sent.getOperflag()), sent.getMynote() == null ? "" : sent.getMynote()});
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            lock.unlock();
        }

        return true;
    }

    /**
     * 根据科目获取对应的个数
     */
    public static long getTestNumByMainTestItem(Context context, int mainTestItem) {
        long returnValue = 0;
        Cursor cursor = null;
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance();
            SQLiteDatabase db = helper.getReadableDatabase();
            // COUNT always yields one row, so the loop reads the count once. returnValue stays 0
            // if the query throws.
            cursor = db.rawQuery("select count(QuestionId) from DataBaseTest Where MainTestItem = " + mainTestItem, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                returnValue = cursor.getLong(cursor.getColumnIndex("count(QuestionId)"));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.error("GetTestNumByMainTestItem", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return returnValue;

    }

    private static int countTestNumbers(Context context, int dataBaseType) {
        // The comma-separated number list read by getTestNumberList is handed as one string to
        // TopicAnswerDao.countTopicsByIds.
        return TopicAnswerDao.countTopicsByIds(context, getTestNumberList(context, dataBaseType));
    }
}
