/*
 * Keeps the local wrong-question table TopicWrongSet in step with the server. Local wrong answers
 * are written unsynced (HasSync 0), and queryUnsynced collects them for upload. markSynced flags
 * rows once they are uploaded, and saveWrongItems reconciles a server pull by marking missing rows
 * deleted, updating present rows, then inserting new ones. Every write runs inside
 * TopicDbTemplate.writeDb through a WriteCallback that gets the SQLiteDatabase and returns a row
 * count. The status_queue column is a string whose last character is read as the current status,
 * both for filtering in buildWhereClause and for upload.
 */
package com.tellenix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.annotation.Nullable;

import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.bean.response.TopicWrongResponse;
import com.tellenix.db.DbCallback.RowMapper;
import com.tellenix.db.DbCallback.WriteCallback;
import com.tellenix.db.TopicDbTemplate;
import com.tellenix.db.schema.QuestionTable;
import com.tellenix.db.schema.TopicWrongSetTable;
import com.tellenix.util.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 错题
 */

public class TopicWrongSetOperator {
    public static final String TAG = "TopicWrongSetOperator";

    /**
     * Sets HasSync to 1 on every row whose QuestionId appears in questionIds, a comma-separated id
     * list pasted into an IN clause (e.g. "12,40"). Returns the number of updated rows as passed
     * back by writeDb.
     */
    public static long markSynced(final String questionIds) {
        return new TopicDbTemplate().writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put(TopicWrongSetTable.hasSyncColumn, 1);
                return db.update(
                        TopicWrongSetTable.tableName,
                        values,
                        TopicWrongSetTable.questionIdColumn + " IN (" + questionIds + ")",
                        null);
            }
        });
    }

    /**
     * Unlike markSynced, a null or empty questionIds passes a null where clause, so every row in
     * the table is updated; e.g. updateDeletedState(null, true) flags the whole wrong set deleted
     * and unsynced.
     */
    public static long updateDeletedState(@Nullable final String questionIds, final boolean deleted) {
        return new TopicDbTemplate().writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                //更新删除状态，同时把同步状态标记为未同步；questionIds为空时更新全部错题
                values.put(TopicWrongSetTable.hasSyncColumn, 0);
                // Deleted is an INT column, so the flag is stored as 1 or 0.
                values.put(TopicWrongSetTable.deletedColumn, deleted ? 1 : 0);
                return db.update(
                        TopicWrongSetTable.tableName,
                        values,
                        StringUtils.isEmpty(questionIds) ? null : TopicWrongSetTable.questionIdColumn + " IN (" + questionIds + ")",
                        null);
            }
        });
    }

    /**
     * 插入或更新从服务器拉取下来的错题.
     * <p>
     * 首先算出服务器本次同步的错题id字符串组；
     * 然后将TopicWrongSet表中不属于该id字符串组的错题（即本地有而服务器无的）都标记上“已删除”；
     * 然后更新TopicWrongSet表中属于服务器错题id字符串组中的错题；
     * 最后插入TopicWrongSet表中本地未被记录的错题；
     * </p>
     *
     * @param allItems 服务器本次同步的错题
     * @return 成功更新的条数
     */
    @WorkerThread
    public static long saveWrongItems(final List<TopicWrongResponse.TopicWrongItem> allItems) {
        // A null list returns 0 without touching the table. An empty list goes on: the joined id
        // string is "", and since SQLite accepts an empty NOT IN list, markDeletedExcept then
        // flags every row deleted.
        if (allItems == null) {
            return 0;
        } else {
            // The three steps run in this order so that each server item counts once.
            // updateSyncedItems only hits rows that already exist, and the INSERT OR IGNORE in
            // insertWrongItems then skips exactly those rows, adding only ids missing locally. The
            // returned value is the sum of the three counts.
            List<String> questionIdList = new ArrayList<>();
            // 服务器本次同步的错题id集合
            for (TopicWrongResponse.TopicWrongItem responseWrongItem : allItems) {
                // Ids are turned into strings so they can be joined into the IN list, e.g. items
                // 12 and 40 give "12,40".
                questionIdList.add(String.valueOf(responseWrongItem.id));
            }
            // 从列表中取出错题id，以逗号分隔，作为标记删除的Sql的where子句使用
            return markDeletedExcept(StringUtils.join(questionIdList, ','))
                    + updateSyncedItems(allItems)
                    + insertWrongItems(allItems);
        }
    }

    /**
     * Returns a fragment starting with " WHERE" that always keeps rows with Deleted = 0. A
     * mainTestItem above 0 adds a filter on the question table's MainTestItem, so the caller's
     * query must join that table. A statusCode of 0 or more compares the last character of
     * status_queue with the code as text. Example (3, 1): " WHERE TopicWrongSet.Deleted=0  AND
     * DataBaseTest.MainTestItem=3 AND substr(status_queue,length(status_queue),1)='1'".
     */
    @CheckResult
    @NonNull
    public static String buildWhereClause(int mainTestItem, int statusCode) {
        String whereSql = MessageFormat.format(" WHERE {0}={1} ", TopicWrongSetTable.tableName + "." + TopicWrongSetTable.deletedColumn, 0);
        if (mainTestItem > 0) {
            // The id is passed through String.valueOf because MessageFormat formats a number
            // argument with locale grouping, which would turn 1000 into "1,000".
            whereSql = whereSql + MessageFormat.format(" AND {0}.{1}={2} ", QuestionTable.tableName, QuestionTable.mainTestItem, String.valueOf(mainTestItem));
        }

        if (statusCode >= 0) {
            // Only one character is compared, so only codes 0 to 9 can match a row.
            whereSql = whereSql + "AND substr(" + TopicWrongSetTable.statusQueueColumn + ",length(" + TopicWrongSetTable.statusQueueColumn + "),1)='" + statusCode + "'";
        }
        return whereSql;
    }

    /**
     * Removes every row and reports true when at least one was deleted, so an already empty table
     * gives false.
     */
    public static boolean deleteAll() {
        return new TopicDbTemplate().writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                return db.delete(TopicWrongSetTable.tableName, null, null);
            }
        }) != 0;
    }

    /**
     * replace inserts or overwrites by the QuestionId primary key. Saving a question already
     * present replaces its status queue, session and time, and resets Deleted and HasSync to 0 so
     * queryUnsynced returns it for upload. The result is true when writeDb's value is non-zero.
     */
    public static boolean saveWrong(final TopicWrongBean bean) {
        return new TopicDbTemplate().writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put(TopicWrongSetTable.questionIdColumn, bean.getQuestionId());
                values.put(TopicWrongSetTable.statusQueueColumn, bean.getStatusQueue());
                values.put(TopicWrongSetTable.topicSessionIdColumn, bean.getCurrentSessionId());
                values.put(TopicWrongSetTable.createTimeColumn, bean.getCreateTime());
                values.put(TopicWrongSetTable.deletedColumn, 0);
                values.put(TopicWrongSetTable.hasSyncColumn, 0);

                return db.replace(TopicWrongSetTable.tableName, null, values);
            }
        }) != 0;
    }

    /**
     * 查询错题的数量
     */
    public static long countWrongItems(int mainTestItem, int statusCode) {
        // The inner join means wrong rows whose question id has no row in DataBaseTest are not
        // counted.
        String sql = "SELECT COUNT(*) FROM " +
                TopicWrongSetTable.tableName
                + " INNER JOIN " + QuestionTable.tableName
                + " ON " + TopicWrongSetTable.tableName + "." + TopicWrongSetTable.questionIdColumn + "=" + QuestionTable.tableName + "." + QuestionTable.questionId
                + buildWhereClause(mainTestItem, statusCode);

        Long number = new TopicDbTemplate().queryForObject(new RowMapper<Long>() {
            @Override
            public Long mapRow(Cursor rs, int rowNum) {
                return rs.getLong(0);
            }
        }, sql);
        // A null result from queryForObject is reported as 0.
        return number == null ? 0 : number;
    }

    /**
     * 更新其他不在此服务器最近一次请求同步的结果中的错题项的删除状态
     *
     * @param questionIds 服务同步拉取的错题项id，以逗号分隔
     * @return 成功更新的错题的数量
     */
    public static long markDeletedExcept(final String questionIds) {
        // Flags every row whose id is not in questionIds; e.g. with "12,40" and local rows 12, 40
        // and 55, only row 55 is changed. HasSync is set to 1 as well, recording that these rows
        // now match the server, and such rows are also left out of queryUnsynced by its Deleted =
        // 0 filter.
        WriteCallback writeCallback = new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put(TopicWrongSetTable.deletedColumn, 1);
                values.put(TopicWrongSetTable.hasSyncColumn, 1);
                //不在本次同步结果中的错题标记为“已经删除”且已同步
                return db.update(TopicWrongSetTable.tableName, values, TopicWrongSetTable.questionIdColumn + " NOT IN (" + questionIds + ")", null);
            }
        };
        return new TopicDbTemplate().writeDb(writeCallback);
    }

    /**
     * 往表中插入服务器刷新的未删除状态的错题
     *
     * @param wrongItems 服务器同步拉取的未删除的错题项数据
     * @return 成功插入的错题的数量
     */
    public static long insertWrongItems(final List<TopicWrongResponse.TopicWrongItem> wrongItems) {
        // A null or empty list returns 0 without opening a transaction.
        if (CollectionUtils.isEmpty(wrongItems)) {
            return 0;
        } else {
            WriteCallback callback = new WriteCallback() {
                @Override
                public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                    int insertedCount = 0;
                    try {
                        // All inserts share one transaction. If any statement throws,
                        // setTransactionSuccessful is skipped, endTransaction rolls the batch back
                        // and the error is only printed.
                        db.beginTransaction();
                        //忽略重复记录
                        List<String> columnArgs = Arrays.asList(TopicWrongSetTable.questionIdColumn,
                                TopicWrongSetTable.createTimeColumn,
                                TopicWrongSetTable.statusQueueColumn,
                                TopicWrongSetTable.hasSyncColumn,
                                TopicWrongSetTable.deletedColumn);
                        // The statement is compiled once and reused for each item. The
                        // placeholders come from repeat, so five columns give "?,?,?,?,?". OR
                        // IGNORE skips items whose QuestionId already has a row.
                        SQLiteStatement statement = db.compileStatement(MessageFormat.format("INSERT OR IGNORE INTO {0} ({1}) VALUES ({2})",
                                TopicWrongSetTable.tableName,
                                StringUtils.join(columnArgs, ","),
                                StringUtils.repeat("?", ",", columnArgs.size())));
                        for (TopicWrongResponse.TopicWrongItem wrongItem : wrongItems) {
                            // Clears the values of the previous item before binding the next one.
                            statement.clearBindings();
                            statement.bindLong(1, wrongItem.id);
                            // CreateTime is the device clock at insert time, not a server value.
                            statement.bindLong(2, System.currentTimeMillis());
                            // The server state becomes the whole initial status queue, a single
                            // status.
                            statement.bindLong(3, wrongItem.state);
                            // Rows from the server start synced (HasSync 1) and not deleted
                            // (Deleted 0).
                            statement.bindLong(4, 1);
                            statement.bindLong(5, 0);
                            // executeInsert gives -1 when the row is ignored, so only items that
                            // add a new row are counted.
                            if (statement.executeInsert() != -1) {
                                insertedCount++;
                            }
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }
                    return insertedCount;
                }
            };
            return new TopicDbTemplate().writeDb(callback);
        }
    }

    /**
     * 查询未经服务器同步的本地错题项,用于上传到服务器
     */
    public static List<TopicWrongResponse.TopicWrongItem> queryUnsynced() {
        // Selects unsynced, non-deleted rows with only the last character of status_queue. It is
        // aliased back to status_queue so the mapper can find it by the column name.
        String sql = "SELECT " + TopicWrongSetTable.questionIdColumn + ","
                + MessageFormat.format(" substr({0}, length({0}),1)  AS {0}", TopicWrongSetTable.statusQueueColumn)
                + " FROM " + TopicWrongSetTable.tableName
                + " WHERE " + TopicWrongSetTable.hasSyncColumn + " = 0"
                + " AND " + TopicWrongSetTable.deletedColumn + " = 0";

        RowMapper<TopicWrongResponse.TopicWrongItem> rowMapper = new RowMapper<TopicWrongResponse.TopicWrongItem>() {
            @Override
            public TopicWrongResponse.TopicWrongItem mapRow(Cursor cursor, int index) {
                // That single character is read with getInt, so a status "1" becomes item state 1.
                return new TopicWrongResponse.TopicWrongItem(
                        cursor.getInt(cursor.getColumnIndex(TopicWrongSetTable.questionIdColumn)),
                        cursor.getInt(cursor.getColumnIndex(TopicWrongSetTable.statusQueueColumn))
                );
            }
        };

        return new TopicDbTemplate().queryForList(rowMapper, sql, null);
    }

    /**
     * 用于更新记录，维护错题项的同步状态
     *
     * @param wrongItems 服务同步拉取的错题项的状态数据
     * @return 标记成功的错题项的数量
     */
    public static long updateSyncedItems(final List<TopicWrongResponse.TopicWrongItem> wrongItems) {
        if (CollectionUtils.isEmpty(wrongItems)) {
            return 0;
        } else {
            WriteCallback callback = new WriteCallback() {
                @Override
                public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                    int updatedCount = 0;
                    try {
                        db.beginTransaction();
                        // Each matched row gets status_queue set to its old last character
                        // followed by the new state, so the queue keeps at most two statuses; e.g.
                        // "0" with state 1 becomes "01", and "01" with state 0 becomes "10".
                        // HasSync becomes 1, and Deleted becomes 0 so items the server still has
                        // are restored.
                        SQLiteStatement statement = db.compileStatement("UPDATE " + " OR IGNORE "
                                + TopicWrongSetTable.tableName
                                + " SET " + MessageFormat.format("{0}=substr({0},length({0}),1)||?", TopicWrongSetTable.statusQueueColumn) + "," + TopicWrongSetTable.hasSyncColumn + "=1, " + TopicWrongSetTable.deletedColumn + " =0"
                                + "  WHERE " + TopicWrongSetTable.questionIdColumn + "=?");
                        for (TopicWrongResponse.TopicWrongItem wrongItem : wrongItems) {
                            // The state binds the first placeholder (the appended status) and the
                            // id binds the WHERE. Both are rebound for each item, so no clearing
                            // is needed.
                            statement.bindLong(1, wrongItem.state);
                            statement.bindLong(2, wrongItem.id);
                            // Ids with no local row update nothing and are not counted; those are
                            // the rows insertWrongItems adds afterwards.
                            if (statement.executeUpdateDelete() > 0) {
                                updatedCount++;
                            }
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }
                    return updatedCount;
                }
            };
            return new TopicDbTemplate().writeDb(callback);
        }
    }
}
