/*
 * Builds the CREATE TABLE statement for notes, which keeps the note text, the board and the update
 * time per question.
 */
package com.tellenix.db.schema;

/**
 * 笔记表：一道题一条笔记
 */
public class NoteTable {
    public static final String tableName = "MyNote";
    public static final String questionIdColumn = "QuestionId";
    public static final String myNoteColumn = "MyNote";
    public static final String mainTestItemColumn = "MainTestItem";
    /**
     * 笔记的更新时间，毫秒
     */
    public static final String timeDateColumn = "TimeDate";

    public static String createTableSql() {
        // Because QuestionId is the primary key, saving a second note for a question must update
        // or replace the row; a plain insert breaks the key.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ( "
                + questionIdColumn + " INT PRIMARY KEY , "
                + myNoteColumn + " TEXT , "
                + mainTestItemColumn + " INT , "
                + timeDateColumn + " LONG )";
    }
}
