/*
 * Builds the CREATE TABLE statement for favourites, which records the question id and the board it
 * belongs to.
 */
package com.tellenix.db.schema;

/**
 * 收藏表：一道题一行
 */
public class FavoriteTable {
    public static final String tableName = "MyFavorite";
    public static final String questionIdColumn = "QuestionId";
    public static final String mainTestItemColumn = "MainTestItem";

    /**
     * QuestionId is the key, so a question is favourited at most once.
     */
    public static String createTableSql() {
        // Column names come from the public constants, so queries built from the same constants
        // match this schema.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ( "
                + questionIdColumn + " INT PRIMARY KEY , "
                + mainTestItemColumn + " INT )";
    }
}
