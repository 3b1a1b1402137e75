/*
 * Names the columns of the DoTopicInfo statistics table and builds its create statement, which
 * holds one bean string per zone, user and topic mode.
 */
package com.tellenix.db.schema;

import com.tellenix.util.StringUtils;

/**
 * 做题统计表
 */

public class DoTopicInfoTable {

    /**
     * 表名
     */
    public final static String tableName = "DoTopicInfo";
    public final static String beanColumn = "DoTopicInfoBean";
    public final static String updateTimeColumn = "UpdateTime";
    public final static String zoneIdColumn = "ZoneId";
    public final static String userIdColumn = "UserId";
    public final static String topicModeColumn = "TopicMode";


    /**
     * The primary key is (ZoneId, UserId, TopicMode), so each such triple has at most one row.
     */
    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ( " +
                updateTimeColumn + " Long, " +
                userIdColumn + " VARCHAR, " +
                zoneIdColumn + " VARCHAR, " +
                topicModeColumn + " INT, " +
                beanColumn + " VARCHAR NOT NULL " + "," +
                " PRIMARY KEY ( " + zoneIdColumn + "," + userIdColumn + "," +topicModeColumn+ " ) " + " )";
    }
    /**
     * Joins four column names and leaves UserId out.
     */
    public static String keyColumnList(){
        return StringUtils.join(new String[]{ updateTimeColumn,zoneIdColumn, topicModeColumn, beanColumn});
    }
}
