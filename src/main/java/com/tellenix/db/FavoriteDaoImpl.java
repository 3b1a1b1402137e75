/*
 * Reads and rewrites the MyFavorite table. Reads collapse all matching question ids into one
 * comma-separated string with SQLite group_concat, optionally keeping only ids whose DataBaseTest
 * row belongs to the requested source. The write path empties the table and then inserts the new
 * list through dbExecutor.
 */
package com.tellenix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.tellenix.enumerate.TopicSource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

class FavoriteDaoImpl implements FavoriteDao {
    private final TopicDbTemplate dbExecutor;
    private final SQLiteDatabase database;

    /**
     * Validate.notNull rejects a null database with NullPointerException.
     */
    public FavoriteDaoImpl(SQLiteDatabase database) {
        this.database = database;
        org.apache.commons.lang3.Validate.notNull(database);
        dbExecutor = new TopicDbTemplate();
    }

    @Override
    public String getFavoriteIds(TopicSource type) {
        // A null or All source skips the join and returns every favorite. Any other source keeps
        // only ids whose DataBaseTest row has MainTestItem equal to the source's id, so favorites
        // for questions missing from DataBaseTest drop out. Three matches give a value like
        // "12,15,20", and no match makes group_concat yield SQL NULL.
        if (type != null && type != TopicSource.All) {
            String sql = "SELECT group_concat(MyFavorite.QuestionId)"
                    + " FROM MyFavorite"
                    + " INNER JOIN DataBaseTest ON DataBaseTest.QuestionId=MyFavorite.QuestionId"
                    + " WHERE DataBaseTest.MainTestItem = " + type.getId();
            return new TopicDbTemplate().queryForObject(new DbCallback.RowMapper<String>() {
                @Override
                public String mapRow(Cursor cursor, int position) {
                    return cursor.getString(0);
                }
            }, sql);

        } else {
            return new TopicDbTemplate().queryForObject(new DbCallback.RowMapper<String>() {
                @Override
                public String mapRow(Cursor cursor, int position) {
                    return cursor.getString(0);
                }
            }, "MyFavorite", new String[]{"group_concat(QuestionId)"}, null, null, null, null, null, null);
        }
    }

    @Override
    public void replaceFavorites(final List<String> questionIds) {
        dbExecutor.writeDb(new DbCallback.WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // 全删了，然后重新插入所有
                db.delete("MyFavorite", null, null);

                // A null or empty list leaves the table empty after the delete above.
                if (CollectionUtils.isNotEmpty(questionIds)) {
                    String sql = "INSERT INTO MyFavorite ( QuestionId ) "
                            + " VALUES (?)";

                    // One compiled statement is rebound and re-executed for each id, and the
                    // finally block closes it even when an insert throws.
                    SQLiteStatement statement = db.compileStatement(sql);
                    try {
                        for (String id : questionIds) {
                            // A null id is stored as SQL NULL rather than skipped.
                            if (id == null) {
                                statement.bindNull(1);
                            } else {
                                statement.bindString(1, id);
                            }
                            statement.executeInsert();
                        }
                    } finally {
                        statement.close();
                    }
                }

                // The value is always 0 and carries no row count.
                return 0;
            }
        });

    }
}
