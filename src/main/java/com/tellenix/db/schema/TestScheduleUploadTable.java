/*
 * Names the TestScheduleUpload table and builds its create statement with a StringBuilder.
 */
package com.tellenix.db.schema;

/**
 * 做题记录上传表，已弃用
 */
@Deprecated
public class TestScheduleUploadTable {

    public static final String tableName = "TestScheduleUpload";
    public static final String zoneIdColumn = "ZoneId";
    public static final String questionIdColumn = "QuestionId";
    public static final String subQuestionIdColumn = "SubQuestionId";
    public static final String userAnswerColumn = "UserAnswer";
    public static final String topicModeColumn = "TopicMode";

    /**
     * Produces "CREATE TABLE IF NOT EXISTS TestScheduleUpload ( ZoneId INT ,QuestionId INT
     * ,SubQuestionId INT ,TopicMode INT ,UserAnswer VARCHAR , PRIMARY KEY (
     * QuestionId,SubQuestionId) ) ". ZoneId and TopicMode are not in the key, so one question and
     * sub-question pair has a single row across zones and modes.
     */
    public static final String createTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableName);
        sql.append(" ( ");
        sql.append(zoneIdColumn);
        sql.append(" INT ");
        sql.append(",");
        sql.append(questionIdColumn);
        sql.append(" INT ");
        sql.append(",");
        sql.append(subQuestionIdColumn);
        sql.append(" INT ");
        sql.append(",");
        sql.append(topicModeColumn);
        sql.append(" INT ");
        sql.append(",");
        sql.append(userAnswerColumn);
        sql.append(" VARCHAR ");
        sql.append(",");
        sql.append(" PRIMARY KEY ( ");
        sql.append(questionIdColumn);
        sql.append(",");
        sql.append(subQuestionIdColumn);
        // This paren closes the key list; the next one closes the column list.
        sql.append(")");
        sql.append(" ) ");
        return sql.toString();
    }
}
