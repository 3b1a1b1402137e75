/*
 * Names the UserInfoUpload table and builds its create statement.
 */
package com.tellenix.db.schema;

/**
 * 用户信息上传表
 */

public class UserInfoUploadTable {

    public static final String tableName = "UserInfoUpload";
    public static final String questionIdColumn = "QuestionId";
    public static final String infoTableColumn = "InfoTable";
    public static final String operFlagColumn = "OperFlag";
    public static final String myNoteColumn = "MyNote";

    /**
     * The key is (QuestionId, InfoTable), so each question has at most one row per info table;
     * MyNote holds text.
     */
    public static String createTableSql(){
        return "create table if not exists " + tableName + " ("
                + questionIdColumn + " integer" + ", "
                + infoTableColumn + " integer" + ", "
                + operFlagColumn + " integer" + ", "
                + myNoteColumn + " text" + ", " +
                "primary key"
                + " (" + questionIdColumn + ", "
                + infoTableColumn
                + ")"
                + ");";
    }
}
