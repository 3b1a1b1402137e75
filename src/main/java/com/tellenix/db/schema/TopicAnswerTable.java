/*
 * Names the TopicAnswer table, which holds the user's answer per question, sub-question and topic
 * mode, and builds its create statement.
 */
package com.tellenix.db.schema;

/**
 * 用户试题答题结果表
 */

public class TopicAnswerTable {

    /**
     * 表名
     */
    public final static String tableName = "TopicAnswer";

    /**
     * 题目ID
     */
    public final static String questionIdColumn = "QuestionId";
    /**
     * 子题ID
     */
    public final static String subQuestionIdColumn = "SubQuestionId";
    /**
     * 更新时间
     */
    public final static String updateTimeColumn = "UpdateTime";
    /**
     * 用户答案
     */
    public final static String userAnswerColumn = "UserAnswer";
    /**
     * 是否已经同步至服务器
     */
    public final static String hasSyncColumn = "HasSync";
    /**
     * 做题模式
     */
    public final static String topicModeColumn = "TopicMode";

    /**
     * 题库ID
     */
    public final static String zoneIdColumn = "ZoneId";

    /**
     * The primary key is (QuestionId, SubQuestionId, TopicMode), so the same question answered in
     * two modes is kept as two rows. SQLite has no boolean type, so HasSync declared Boolean gets
     * NUMERIC affinity.
     */
    public static String createTableSql() {
        return (new StringBuilder()).append(" CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ").append(questionIdColumn).append(" INT , ").append(subQuestionIdColumn).append(" INT").append(" , ").append(topicModeColumn).append(" INT").append(" , ").append(updateTimeColumn).append(" LONG").append(" , ").append(userAnswerColumn).append(" VARCHAR").append(" , ").append(zoneIdColumn).append(" VARCHAR").append(" , ").append(hasSyncColumn).append(" Boolean").append(" , ").append(" PRIMARY KEY").append(" ( ").append(questionIdColumn).append(" , ").append(subQuestionIdColumn).append(" , ").append(topicModeColumn).append(" ) ").append(" )").toString();
    }
}
