/*
 * Names the TestNetRank table and builds its create statement.
 */
package com.tellenix.db.schema;

/**
 * 题库的统计排名表
 */
@Deprecated
public class TestNetRankTable {
    public static final String tableName = "TestNetRank";
    public static final String infoTableColumn = "InfoTable";
    public static final String testNumberListColumn = "TestNumberList";

    /**
     * InfoTable is the integer primary key, so there is one TestNumberList text per InfoTable
     * value.
     */
    public static final String createTableSql() {
        return "create table if not exists " + tableName + " (" +
                infoTableColumn + " integer primary key" + ", " +
                testNumberListColumn + " text" +
                ");";
    }
}
