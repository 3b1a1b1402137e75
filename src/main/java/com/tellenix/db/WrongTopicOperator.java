/*
 * Reads and clears the wrong-answer set kept in TopicWrongSet. Reads go through a TopicDbTemplate,
 * while the delete uses the SQLiteDatabase passed to the constructor.
 */
package com.tellenix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.db.dao.TopicWrongSetOperator;

import java.util.List;

class WrongTopicOperator implements TopicWrongDao {


    final SQLiteDatabase database;

    public WrongTopicOperator(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public String getWrongIds(int examMode,int examNum) {
        String table = "DataBaseTest";
        String whereClause = " FROM TopicWrongSet"
                +" JOIN "+table +" ON "
                +"TopicWrongSet.QuestionId="
                +table+".QuestionId"
                + TopicWrongSetOperator.buildWhereClause(examMode,examNum);

        // group_concat folds all matching QuestionIds into one comma-separated string, e.g. rows
        // 12 and 15 give "12,15"; with no match SQLite returns NULL for it.
        String sql = "SELECT group_concat(TopicWrongSet.QuestionId)"+whereClause;

        TopicDbTemplate dao = new TopicDbTemplate();
        String ids= dao.queryForObject(new DbCallback.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int i) {
                String ids=cursor.getString(0);
                return ids;
            }
        }, sql);

        return ids;
    }

    @Override
    public void replaceWrongIds(List<String> ids) {

        String table = "TopicWrongSet";
        // Every row is deleted, as the statement has no WHERE clause.
        database.execSQL("DELETE FROM "+table);


        //insert
        database.execSQL("INSERT INTO "+table);
    }
}
