/*
 * Package-private SQL fragments that MessageTable inherits by implementing this interface. Each
 * one carries its own spacing, so pieces can be concatenated directly.
 */
package com.tellenix.db.schema;

/**
 * SQL 语句关键字
 *
 */

interface SqlKeywords {
    String createTablePrefix = "CREATE TABLE IF NOT EXISTS ";
    String openParen = " (";
    /**
     * Includes the INTEGER type, so a column using it needs no separate type fragment.
     */
    String primaryKeyClause = " INTEGER PRIMARY KEY";
    String textType = " TEXT";
    String integerType = " INTEGER";
    String comma = ",";
    String closeParen = " )";
    String selectFrom = "SELECT * FROM ";
    String whereKeyword = " WHERE ";
    String lessThan = " < ";
    String equalsSign = " = ";
    String quote = "'";
    String updateKeyword = "UPDATE ";
    String setKeyword = " SET ";
}
