/*
 * Stores and reads the user's answers and progress: answers live in TopicAnswer, progress
 * snapshots in DoTopicInfo, and question rows in DataBaseTest. Answers are written with HasSync as
 * the text "false" (or the given flag in batch saves) and fetched by getUnsyncedAnswers for
 * upload. markAllSynced then flips them to "true" up to the last uploaded UpdateTime. Writes run
 * inside TopicDbTemplate.writeDb callbacks; batch saves use one transaction and a reused compiled
 * statement. The count helpers splice their arguments straight into SQL and turn an absent result
 * into 0.
 */
package com.tellenix.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.db.DbCallback;
import com.tellenix.db.TopicDbTemplate;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.LogUtil;

import java.util.List;

/**
 * 题目用户作答的数据库操作。
 */
public class TopicAnswerDao {
    public static final String TAG = "TopicDataOperator";

    /**
     * 根据题目id查询题目数量
     *
     * @param context
     * @param ids     查询的id，以","号分割
     * @return 当前数据库中存在的题目数
     */
    public static int countTopicsByIds(Context context, String ids) {
        int i = 0;
        // Null or empty ids skip the query and give 0. ids is spliced into the IN list as is, so
        // it must be a comma-separated list of values, e.g. "3,7,9" counts how many of those three
        // QuestionIds exist.
        if (!TextUtils.isEmpty(ids)) {
            String table = "DataBaseTest";
            String whereClause = "QuestionId IN ("
                    + ids + ")";
            TopicDbTemplate dbTemplate = new TopicDbTemplate(context);
            Integer count = dbTemplate.queryForObject(new DbCallback.RowMapper<Integer>() {
                @Override
                public Integer mapRow(Cursor cursor, int i) {
                    return cursor.getInt(0);
                }
            }, table, new String[]{" count(*) "}, whereClause, null, null, null, null, null);
            // A null result from the template is treated as zero.
            i = count==null?0:count;
        }
        return i;
    }



    /**
     * Delegates to batchSaveAnswers; only entities flagged as modified are written.
     */
    public static long saveAnswers(Context context,List<TopicEntity> list, TopicAnswerSerializeType answerType, boolean hasSync){
        return batchSaveAnswers(context,list, answerType, hasSync);
    }

    /**
     * 根据做题模式删除相应的做题信息
     */
    @WorkerThread
    public static long deleteDoTopicInfoByMode(@NonNull TopicAnswerSerializeType answerType){
        TopicDbTemplate template = new TopicDbTemplate();
         // Removes every progress row whose TopicMode equals the mode's local id, compared as
         // text, and returns what deleteByField reports.
         return template.deleteByField("DoTopicInfo", "TopicMode", String.valueOf(answerType.getLocalId()));
    }

    public static List<AnswerBean> getUnsyncedAnswers(Context context) {
        DbCallback.RowMapper<AnswerBean> rowMapper = new DbCallback.RowMapper<AnswerBean>() {
            @Override
            public AnswerBean mapRow(Cursor cursor, int i) {
                AnswerBean answer = new AnswerBean();
                answer.setQuestionId(cursor.getString(cursor.getColumnIndex("QuestionId")));
                answer.setQuestionBId(cursor.getString(cursor.getColumnIndex("SubQuestionId")));
                answer.setAnsow(cursor.getString(cursor.getColumnIndex("UserAnswer")));
                answer.setUpdateTime(cursor.getLong(cursor.getColumnIndex("UpdateTime")));
                // The integer mode is passed on as its decimal string.
                answer.setKstype("" + cursor.getInt(cursor.getColumnIndex("TopicMode")));
                return answer;
            }
        };

            // Picks answers not yet synced whose mode id is at most EXAM's local id, so only modes
            // numbered up to it are uploaded.
            String sql = " SELECT TopicAnswer.*  "
            + "FROM TopicAnswer"
            +" WHERE "
            + "TopicAnswer.HasSync = 'false'"
                    + " AND "
                    + "TopicMode"
            + " <= " + TopicAnswerSerializeType.EXAM.getLocalId();

            TopicDbTemplate topicDbTemplate = new TopicDbTemplate(context);

           return topicDbTemplate.queryForList(rowMapper, sql, null);
    }

    /**
     * 将做题信息中的本地用户id替换为同步后的id
     * @param context
     * @param localId 本地用户id
     * @param synedId 同步后的id
     */
    @Deprecated
    public static void updateUserId(Context context, final String localId, final String synedId) {
        TopicDbTemplate dbTemplate = new TopicDbTemplate(context);
        dbTemplate.writeDb(new DbCallback.WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                String sql = "UPDATE DoTopicInfo SET UserId = ? WHERE UserId = ?";
                // Returns 0 whatever the number of rows rewritten.
                db.execSQL(sql, new Object[]{synedId, localId});
                return 0;
            }
        });

    }

    /**
     * 使用事务来提高多次插入的效率
     *
     * @param context
     * @param lists       需要保存的答案的集合
     * @param answerType  做题的模式类型
     * @param hasSync     是否已经同步
     */
    private static long batchSaveAnswers(Context context,final List<TopicEntity> lists, final TopicAnswerSerializeType answerType, final boolean hasSync) {
        long time = 0;
        // When CollectionUtils reports the list empty, nothing is written and 0 is returned.
        if(!CollectionUtils.isEmpty(lists)) {
            TopicDbTemplate topicDbTemplate = new TopicDbTemplate();
            time =  topicDbTemplate.writeDb(new DbCallback.WriteCallback() {
                @Override
                public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                    long count = 0;
                    StringBuilder sb = new StringBuilder();
                    // INSERT OR REPLACE lets a re-answered question overwrite a row that conflicts
                    // with a uniqueness constraint instead of failing.
                    sb.append("INSERT OR REPLACE INTO ").append("TopicAnswer").append(" ( ")
                            .append("QuestionId").append(",").append("SubQuestionId").append(",")
                            .append("TopicMode").append(",").append("UpdateTime").append(",")
                            .append("UserAnswer").append(",")
                            .append("HasSync")
                            .append(" ) ")
                            .append(" VALUES ").append(" (?,?,?,?,?,? )");

                    try {
                         db.beginTransaction();
                        // Compiled once and reused; each bind overwrites the previous values
                        // before execute.
                        SQLiteStatement statement = db
                                .compileStatement(sb.toString());
                        for (TopicEntity topicEntity : lists) {
                            // Entities without the modified flag are skipped and not counted, e.g.
                            // three entities with two modified give a count of 2.
                            if (topicEntity.isHasModify()) {
                                statement.bindLong(1, topicEntity.getQuestionId());
                                statement.bindLong(2, topicEntity.getSubQuestionId());
                                statement.bindLong(3, answerType.getLocalId());
                                // Each row's UpdateTime is the time of its own bind, in
                                // milliseconds; markAllSynced compares against this value.
                                statement.bindLong(4, System.currentTimeMillis());
                                statement.bindString(5, topicEntity.getUserAnswer());
                                // Stored as the text "true" or "false", matching the 'false'
                                // filter in getUnsyncedAnswers.
                                statement.bindString(6, hasSync+"");
                                count++;
                                statement.execute();
                            }
                        }
                        // Reached only if every row executed; otherwise endTransaction rolls all
                        // of them back.
                        db.setTransactionSuccessful();
                    }catch(Exception e){
                        LogUtil.error(TAG, e);
                    }finally{
                         db.endTransaction();
                    }
                    return count;
                }
            });

            LogUtil.debug("baseSaveAnswer" , "lines:" + time);
        }

        return time;
    }

    public static boolean saveAnswer(final TopicEntity entity,@NonNull final TopicAnswerSerializeType answerType,@Nullable final String zoneId){
        TopicDbTemplate template = new TopicDbTemplate();
        long time =template.writeDb(new DbCallback.WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                long rowId = 0;
                ContentValues cv = new ContentValues();

                cv.put("QuestionId", entity.getQuestionId());
                cv.put("SubQuestionId", entity.getSubQuestionId());
                cv.put("TopicMode", answerType.getLocalId());
                cv.put("UpdateTime", System.currentTimeMillis());
                cv.put("UserAnswer", entity.getUserAnswer());
                // A single answer is always saved unsynced, so getUnsyncedAnswers will pick it up.
                cv.put("HasSync", Boolean.FALSE.toString());
                // A null or empty zoneId is stored as "0".
                cv.put("ZoneId", TextUtils.isEmpty(zoneId)?"0":zoneId);
                // replace inserts the row or overwrites the conflicting one; the method reports
                // true for any result other than 0.
                rowId =   db.replace("TopicAnswer", null, cv);
                return rowId;
            }
        });
        return time!=0;
    }


    /**
     * 将所有未同步的答案都标记为已同步, up to the latest update time that was sent
     * @param context
     * @param endTime the latest UpdateTime among the uploaded answers
     * @return
     */
    public static long markAllSynced(Context context, final long endTime){
        TopicDbTemplate template =new TopicDbTemplate(context);

        return template.writeDb(new DbCallback.WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                String table = "TopicAnswer";
                // An answer written after the upload was read has a later UpdateTime and stays
                // unsynced.
                String sql = "UPDATE "+table+" SET HasSync = 'true' WHERE UpdateTime <= ?";
                // Matches on UpdateTime alone, whatever the current flag. With endTime 1000, rows
                // at 900 and 1000 are marked and a row at 1001 is not.
                db.execSQL(sql, new Object[]{endTime});
                // The callback returns 0 rather than the number of rows changed.
                return 0;
            }
        });

    }



    /**
     * 获取数据库中该用户最近的一份做题信息,做题信息时间最新的优先级高
     *
     * @param context
     * @return 返回的做题的信息
     */
    @Nullable
    public static DoTopicInfo getDoTopicInfo(Context context,String userId) {
        TopicDbTemplate template =new TopicDbTemplate(context);
        DbCallback.RowMapper<DoTopicInfo> mapper =new DbCallback.RowMapper<DoTopicInfo>() {
            @Override
            public DoTopicInfo mapRow(Cursor cursor, int i) {
                DoTopicInfo topicInfo=null;
                String doTopicInfoBean = cursor.getString(cursor.getColumnIndex("DoTopicInfoBean"));
                // A row with an empty bean maps to null.
                if(org.apache.commons.lang3.StringUtils.isNotEmpty(doTopicInfoBean)){
                    topicInfo = DoTopicInfo.objectFromData(doTopicInfoBean);

                    int topicMode = cursor.getInt(cursor.getColumnIndex("TopicMode"));
                    // Any stored mode other than PRACTICE's id is read as EXAM.
                    DoTopicInfoSerializeType topicMode2 = topicMode== DoTopicInfoSerializeType.PRACTICE.id?DoTopicInfoSerializeType.PRACTICE: DoTopicInfoSerializeType.EXAM;
                    topicInfo.setTopicMode(topicMode2);

                }
                return topicInfo;
            }
        };
        String table = "DoTopicInfo";
        DoTopicInfoSerializeType mode =DoTopicInfoSerializeType.EXAM;

        // Only EXAM and PRACTICE rows for this user qualify; the ids go in as strings.
        String selection = "( TopicMode =?  OR TopicMode =? ) AND UserId =? ";
        String []args =new String[]{mode.id+"",
                DoTopicInfoSerializeType.PRACTICE.id+"",
                userId};

        String []select = new String[]{"DoTopicInfoBean","TopicMode"};

        String []  orderBy = {" UpdateTime DESC"," 1"};
        // Rows are ordered newest UpdateTime first, so the mapped object comes from the most
        // recent qualifying row; " 1" goes in as the last template argument.
        DoTopicInfo doTopicInfo = template.queryForObject(mapper,table,select,selection,args,null,null,orderBy[0],orderBy[1]);
        return doTopicInfo;
    }



    /**
     * Counts DataBaseTest rows joined with joinTableName on QuestionId; the name is spliced into
     * the SQL as is. An inner join counts each matching pair, so a QuestionId listed twice in the
     * join table adds 2, and a null result becomes 0.
     */
    public static int countJoinedTopics(Context context,String joinTableName) {
        String table = "DataBaseTest INNER JOIN "+joinTableName
                +" ON DataBaseTest.QuestionId"
                +"="+joinTableName+".QuestionId";
        TopicDbTemplate topicDbTemplate = new TopicDbTemplate(context);
        Integer count= topicDbTemplate.queryForObject(new DbCallback.RowMapper<Integer>() {
            @Override
            public Integer mapRow(Cursor cursor, int i) {
                return cursor.getInt(0);
            }
        }, table, new String[]{" count (*)"},null,null,null,null,null,null);
        return count==null?0:count;
    }
}
