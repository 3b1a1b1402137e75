/*
 * Names the older MyWrongSet table and two of its columns; TopicWrongSetTable reads its QuestionId
 * when copying rows over.
 */
package com.tellenix.db.schema;

/**
 * 旧版错题记录表，已经被{@link TopicWrongSetTable}取代
 */
@Deprecated
public class MyWrongSetTable {
    public static final String tableName = "MyWrongSet";
    public static final String questionIdColumn = "QuestionId";
    public static final String mainTestItemColumn = "MainTestItem";

}
