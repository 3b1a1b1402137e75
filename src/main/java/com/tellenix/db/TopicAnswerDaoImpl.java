/*
 * Stores, counts and deletes answer records in the TopicAnswer table, each holding question,
 * sub-question, mode, time, answer, zone and a sync flag. saveAnswers writes a batch inside one
 * transaction and stores HasSync as the text 'true' or 'false'. countAnswers counts only rows
 * marked 'false', so it reports answers saved as not yet synced. An empty zone widens counting and
 * deleting to every zone of the mode.
 */
package com.tellenix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.Nullable;

import com.tellenix.bean.AnswerBean;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.LogUtil;

import java.util.List;

/**
 * 答题记录相关
 */

class TopicAnswerDaoImpl implements AnswerStore {
    private static final String TAG = "TopicAnswerDaoImpl";

    /**
     * Picks one of two count(*) queries. A non-empty zone_id adds a ZoneId filter, while a null or
     * empty one counts unsynced answers of the mode across all zones. The mode is bound as the
     * decimal text of getLocalId(), the same value saveAnswers writes into TopicMode.
     */
    @Override
    public int countAnswers(@Nullable String zone_id, TopicAnswerSerializeType seralizeType) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(zone_id) ?
                new TopicDbTemplate().queryForObject(new DbCallback.RowMapper<Integer>() {
                    @Override
                    public Integer mapRow(Cursor cursor, int position) {
                        return cursor.getInt(0);
                    }
                }, "TopicAnswer", new String[]{"count(*)"}, "ZoneId=? AND HasSync = 'false' AND TopicMode = ?", new String[]{zone_id, seralizeType.getLocalId() + ""}, null, null, null, null)
                :
                new TopicDbTemplate().queryForObject(new DbCallback.RowMapper<Integer>() {
                    @Override
                    public Integer mapRow(Cursor cursor, int position) {
                        return cursor.getInt(0);
                    }
                }, "TopicAnswer", new String[]{"count(*)"}, "HasSync = 'false' AND TopicMode = ?", new String[]{seralizeType.getLocalId() + ""}, null, null, null, null);
    }


    /**
     * 保存答题记录
     *
     * @param zone_id       是保存在不同的地区下面，
     * @return 保存的条数
     */
    @Override
    public long saveAnswers(final List<AnswerBean> answers, final TopicAnswerSerializeType serializeType,
                            @Nullable final String zone_id, final boolean isSynced) {
        // A null or empty list returns 0 without touching the database; otherwise the returned
        // count is the size of the input list.
        return CollectionUtils.isEmpty(answers) ? 0 : new TopicDbTemplate(null).writeDb(new DbCallback.WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT OR REPLACE INTO ").append("TopicAnswer");
                sb.append(" ( ");
                sb.append("QuestionId").append(",");
                sb.append("SubQuestionId").append(",");
                sb.append("TopicMode").append(",");
                sb.append("UpdateTime").append(",");
                sb.append("UserAnswer").append(",");
                sb.append("ZoneId").append(",");
                sb.append("HasSync").append(" ) ");
                sb.append(" VALUES ");
                sb.append(" (?,?,?,?,?,?,? )");
                // With INSERT OR REPLACE, a row that collides with an existing one on a unique
                // constraint replaces it instead of failing.
                SQLiteStatement statement = db.compileStatement(sb.toString());
                try {
                    // All rows commit together. If any bind or insert throws, the catch logs it
                    // and setTransactionSuccessful is skipped, so endTransaction rolls the whole
                    // batch back.
                    db.beginTransaction();
                    for (AnswerBean bean : answers) {
                        // Both ids are strings parsed with Integer.valueOf, so a non-numeric or
                        // null id throws and aborts the batch.
                        statement.bindLong(1, Integer.valueOf(bean.getQuestionId()));
                        statement.bindLong(2, Integer.valueOf(bean.getQuestionBId()));
                        statement.bindLong(3, serializeType.getLocalId());
                        statement.bindLong(4, System.currentTimeMillis());
                        // bindString rejects null, which is why a null answer and a null zone are
                        // stored as empty strings.
                        statement.bindString(5, bean.getAnsow() == null ? "" : bean.getAnsow());
                        // Rows saved without a zone therefore hold "" in ZoneId, and only count or
                        // delete calls that pass no zone reach them, since those cover every zone.
                        statement.bindString(6, org.apache.commons.lang3.ObjectUtils.defaultIfNull(zone_id, ""));
                        statement.bindString(7, isSynced ? "true" : "false");
                        statement.execute();
                        LogUtil.debug(TAG, "updateUserAnswersFromService:" + bean.toString());
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                } finally {
                    db.endTransaction();
                }
                return answers.size();
            }
        });
    }

    /**
     * 删除当前模式对应所有的答案，如果传入的zone_id不为空，则删除的所有记录为当前模式下面对应的地区的答案记录了。
     *
     * @param serializeType 答题模式
     * @param zone_id       地区id 删除对应地区的答案记录，如果传入的zone_id不为空，则删除的所有记录为当前模式下面对应的地区的答案记录
     *                      如果为空 ，则删除当前模式下所有的答题记录
     * @return 删除的条数
     */
    @Override
    public int deleteAnswers(@Nullable final String zone_id, final TopicAnswerSerializeType serializeType) {
        // Returns the number of deleted rows, narrowed from the long the callback returns. The
        // mode filter uses serializeType.getId() concatenated into the clause, and a given zone is
        // bound as a parameter.
        return (int) new TopicDbTemplate().writeDb(new DbCallback.WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                boolean allZones = org.apache.commons.lang3.StringUtils.isEmpty(zone_id);
                return db.delete("TopicAnswer",
                        allZones ? "TopicMode=" + serializeType.getId() :
                                "TopicMode=" + serializeType.getId() + " AND ZoneId=?"
                        , allZones ? null : new String[]{zone_id});
            }
        });
    }


}
