/*
 * Builds the CREATE TABLE statement for the chapter answering-record table. Each row holds one
 * attempt's timing, position, counts, submit flag and sync flag for a user and product. Callers
 * run the returned SQL against their own database.
 */
package com.tellenix.db.schema;

/**
 * 章节做题记录表，列与 com.tellenix.topic.db.ChapterRecorder 相同
 */
public class ChapterRecorderTable {
    public static final String tableName = "ChapterRecorder";

    /**
     * The key (username, product_type, id, topic_mode) keeps one record per user, product, chapter
     * and mode.
     */
    public static String createTableSql() {
        // Only chapter_name may be NULL, so an insert must supply every other column. IF NOT
        // EXISTS makes a repeat call harmless, but a table that already exists keeps its old
        // columns.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ( "
                + "id TEXT NOT NULL , "
                + "chapter_name TEXT , "
                + "topic_mode INTEGER NOT NULL , "
                + "duration INTEGER NOT NULL , "
                + "has_submit INTEGER NOT NULL , "
                + "end_time INTEGER NOT NULL , "
                + "position INTEGER NOT NULL , "
                + "product_type TEXT NOT NULL , "
                + "not_answer_count INTEGER NOT NULL , "
                + "correct_count INTEGER NOT NULL , "
                + "topic_count INTEGER NOT NULL , "
                + "start_time INTEGER NOT NULL , "
                + "username TEXT NOT NULL , "
                + "sync INTEGER NOT NULL , "
                + "PRIMARY KEY ( username , product_type , id , topic_mode ) )";
    }
}
