/*
 * Reads the MyNote table the same way favorites are read: all matching question ids are joined
 * into one comma-separated string by group_concat.
 */
package com.tellenix.db;

import android.database.Cursor;

import com.tellenix.enumerate.TopicSource;

class NoteDaoImpl implements NoteDao{

    @Override
    public String getNoteIds(TopicSource type) {
        // A null or All source returns every noted id. Otherwise an inner join with DataBaseTest
        // keeps only ids whose MainTestItem equals the source's id, so notes on questions absent
        // from DataBaseTest drop out.
        if(type != null && type != TopicSource.All) {
            String sql = "SELECT group_concat(MyNote.QuestionId)"
                    + " FROM MyNote"
                    + " INNER JOIN DataBaseTest ON DataBaseTest.QuestionId=MyNote.QuestionId"
                    + " WHERE DataBaseTest.MainTestItem = " + type.getId();
            return new TopicDbTemplate().queryForObject(new DbCallback.RowMapper<String>() {
                @Override
                public String mapRow(Cursor cursor, int position) {
                    return cursor.getString(0);
                }
            }, sql);
        }else{
            return new TopicDbTemplate().queryForObject(new DbCallback.RowMapper<String>() {
                @Override
                public String mapRow(Cursor cursor, int position) {
                    return cursor.getString(0);
                }
            }, "MyNote", new String[]{"group_concat(QuestionId)"}, null, null, null, null, null, null);
        }
    }

    @Override
    public boolean containsNote(String topicId, String position) {
        return false;
    }
}
