/*
 * Defines the Message table and its SQL strings, built by concatenating the spaced fragments
 * inherited from SqlKeywords with the names in MessageColumns.
 */
package com.tellenix.db.schema;

/**
 * 消息表
 */

public class MessageTable implements SqlKeywords {

    /**
     * 消息保留天数
     */
    public static long keepDays = 15;


    /**
     * 一天的毫秒数
     */
    public static long oneDayMillis = 24 * 3600 * 1000;

    /**
     * Ends at the column name, so a comparison operator and value must be appended before this is
     * a full query: "SELECT * FROM Message WHERE insertTime".
     */
    public final static String selectInsertTime = selectFrom + MessageColumns.tableName
            + whereKeyword + MessageColumns.insertTimeColumn;


    /**
     * Builds "CREATE TABLE IF NOT EXISTS Message (_id INTEGER PRIMARY KEY,url TEXT,insertTime
     * TEXT,..."; insertTime is stored as TEXT.
     */
    public final static String createTableSql = createTablePrefix + MessageColumns.tableName + openParen +
            MessageColumns.idColumn + primaryKeyClause + comma +
            MessageColumns.urlColumn + textType + comma +
            MessageColumns.insertTimeColumn + textType + comma +
            MessageColumns.readCountColumn + integerType + comma +
            MessageColumns.infoColumn + textType + comma +
             MessageColumns.typeColumn + integerType + comma +
            MessageColumns.messagePushColumn + textType + closeParen;

    /**
     * For id 7 this gives "SELECT * FROM Message WHERE _id = 7".
     */
    public static String selectById(int id) {
        return selectFrom + MessageColumns.tableName + whereKeyword + MessageColumns.idColumn
                + equalsSign + id;
    }

    /**
     * Both values are quoted, e.g. (7, 3) gives "UPDATE Message SET readCount = '3' WHERE _id =
     * '7'".
     */
    public static String updateReadCount(int id, int count) {
        return updateKeyword + MessageColumns.tableName + setKeyword + MessageColumns.readCountColumn + equalsSign + quote + count + quote + whereKeyword + MessageColumns.idColumn + equalsSign + quote + id + quote;
    }



    /**
     * Column names shared by the outer class's SQL strings.
     */
    public static class MessageColumns {

        public static final String tableName = "Message";

        /**
         * _id
         */
        public static final String idColumn = "_id";
        /**
         * url
         */
        public static final String urlColumn = "url";

        /**
         * 消息插入时间
         */
        public static final String insertTimeColumn = "insertTime";


        /**
         * 消息已读次数
         */
        public static final String readCountColumn = "readCount";
        /**
         * 消息实体信息
         */
        public static final String infoColumn = "info";

        /**
         * 消息类型
         */
        public static final String typeColumn = "type";

        /**
         * 消息是否来自于消息通知
         */
        public static final String messagePushColumn = "messagePush";
    }
}
