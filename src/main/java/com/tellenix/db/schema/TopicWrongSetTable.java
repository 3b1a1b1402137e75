/*
 * Defines the TopicWrongSet table used by TopicWrongSetOperator. It builds the create statement
 * and copies rows from the older MyWrongSet table when the table is set up. It also gives a
 * content Uri for wrong-count changes.
 */
package com.tellenix.db.schema;

import android.content.ContentUris;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.StringDef;
import android.support.annotation.VisibleForTesting;

/**
 * 错题列表
 */
public class TopicWrongSetTable {

    public static final String createTimeColumn = "CreateTime";
    public static final String topicSessionIdColumn = "TopicSessionId";
    public final static String tableName = "TopicWrongSet";
    public final static String questionIdColumn = "QuestionId";
    @Deprecated
    public static final String mainTestItemColumn = "MainTestItem";
    public static final String statusQueueColumn = "status_queue";
    public static final String hasSyncColumn = "HasSync";
    public static final String deletedColumn = "Deleted";

    /**
     * Creation errors are not caught. Only the copy is guarded: the result is true when the copy
     * ran without throwing and false otherwise, e.g. when MyWrongSet does not exist, or when ids
     * already in this table break the QuestionId primary key.
     */
    public static boolean createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql());
        boolean replace = false;
        try {
            db.execSQL(migrateFromMyWrongSql());
            replace = true;
        } catch (Exception e) {
            e.printStackTrace();
            replace = false;
        }
        return replace;
    }


    public static Uri countChangeUri() {
        return ContentUris.withAppendedId(Uri.parse("content://" + TopicWrongSetTable.tableName + "/" + "countchange"), 0);
    }


    /**
     * 把旧表MyWrongSet中的错题迁移到本表
     */
    @VisibleForTesting
    public static String migrateFromMyWrongSql() {
        // Each old row becomes status queue '0', session 0, HasSync 0 and Deleted 0, so
        // queryUnsynced returns it for upload. System.currentTimeMillis() is read when this string
        // is built, so every copied row gets the same CreateTime.
        return "INSERT INTO " +
                tableName
                + " ( " + questionIdColumn + "," + statusQueueColumn + "," + topicSessionIdColumn + "," + hasSyncColumn + "," + createTimeColumn + "," + deletedColumn + " ) "
                + " SELECT " + MyWrongSetTable.questionIdColumn + ","
                + "'0'" + "," + "0" + " ," + " 0" + " ," + System.currentTimeMillis() + ","
                + "0"
                + "  FROM "
                + MyWrongSetTable.tableName;
    }


    /**
     * 错题记录的表结构，可以保留的历史记录包括
     * <ul>
     * <li>用于服务器记录错题的计算</li>
     * <li>老用户更新到新版本的记录迁移</li>
     * </ul>
     *
     * @return 表结构
     */
    public static String createTableSql() {
        // QuestionId is the primary key, one row per question; the replace in saveWrong and the
        // INSERT OR IGNORE in insertWrongItems depend on this.
        return "CREATE TABLE IF NOT EXISTS " +
                tableName + " ( " +
                questionIdColumn + " INT PRIMARY KEY" + " , " +
                topicSessionIdColumn + " LONG" + " , " +
                createTimeColumn + " LONG" + " ," +
                statusQueueColumn + " VARCHAR" + " , " +
                hasSyncColumn + " INT" +
                " , " + deletedColumn + " INT" +
                "  ) ";
    }


    @StringDef({createTimeColumn, questionIdColumn, mainTestItemColumn, statusQueueColumn, hasSyncColumn, deletedColumn})
    public @interface TopicWrongSetMarker {
    }

    public static final int codeNone = 0;
    public static final int codeSingle = 1;
    public static final int codeAll = 2;
}
