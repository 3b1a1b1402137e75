/*
 * Names the TestNumber table and builds its create statement.
 */
package com.tellenix.db.schema;

/**
 * 题目数量表的字段定义
 */

public class TestNumberTable {
    public static final String tableName = "TestNumber";
    public static String dataBaseTypeColumn = "DataBaseType";
    public static final String testNumberListColumn = "TestNumberList";
    @Deprecated
    public static final String allTestNumColumn = "AllTestNum";

    /**
     * DataBaseType is the integer primary key, giving one row per type. The deprecated AllTestNum
     * column is still created.
     */
    public static String createTableSql(){
        return "create table if not exists " + tableName + " (" +
                dataBaseTypeColumn + " integer " +  " primary key" + ", " +
                testNumberListColumn + " text" + ", " +
                allTestNumColumn + " int" +
                ");";
    }

}
