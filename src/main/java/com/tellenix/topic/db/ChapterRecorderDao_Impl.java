/*
 * Implements ChapterRecorderDao by running its SQL on a RoomDatabase. The constructor creates the
 * write statements once and keeps them for reuse: an insertion adapter for INSERT OR REPLACE,
 * three delete variants and a full-table delete. Each read acquires a pooled RoomSQLiteQuery,
 * binds its arguments, maps cursor columns into ChapterRecorder by name, and closes the cursor and
 * releases the query in a finally block. Each write runs between beginTransaction and
 * endTransaction and calls setTransactionSuccessful only after the statement returns, so an
 * exception rolls the change back. Null strings bind as SQL NULL, the topic mode binds as
 * TopicDatabaseConverter's integer, and booleans bind as 1 or 0.
 */
package com.tellenix.topic.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.tellenix.enumerate.DoTopicInfoSerializeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The database handle and the five reusable statements are final and are set only in the
 * constructor.
 */
public class ChapterRecorderDao_Impl extends ChapterRecorderDao {
  /**
   * Every query, statement and transaction below goes through this handle.
   */
  private final RoomDatabase __db;
  /**
   * Binds a ChapterRecorder to the fourteen placeholders of the insert statement. The bind
   * positions must follow the column list in createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChapterRecorder;

  /**
   * Delete by the full four-part key, used by the four-argument delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Delete by user, product and mode, used by the three-argument delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete1;

  /**
   * Delete by user and product, used by the two-argument delete and so also by
   * updateChapterRecorders.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete2;

  /**
   * Statement without a WHERE clause, used by drop.
   */
  private final SharedSQLiteStatement __preparedStmtOfDrop;

  /**
   * Only defines the SQL text of each reusable statement; no query runs while the DAO is being
   * built.
   */
  public ChapterRecorderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapterRecorder = new EntityInsertionAdapter<ChapterRecorder>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow this column list: username is 1, product_type 2, id 3,
        // topic_mode 4, and so on to sync at 14. Reordering either this list or the bind calls
        // would put values into the wrong columns.
        return "INSERT OR REPLACE INTO `chapter_recorder`(`username`,`product_type`,`id`,`topic_mode`,`correct_count`,`not_answer_count`,`topic_count`,`position`,`chapter_name`,`has_submit`,`start_time`,`duration`,`end_time`,`sync`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterRecorder value) {
        // Each nullable string is checked first: a null field binds SQL NULL, and only a non-null
        // value goes to bindString.
        if (value.username == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.username);
        }
        if (value.productType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.productType);
        }
        if (value.id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id);
        }
        // The enum is stored as the integer from TopicDatabaseConverter. The query and delete
        // methods bind the mode the same way, so stored values and search values match.
        stmt.bindLong(4, TopicDatabaseConverter.fromDoTopicSerialize(value.topicMode));
        stmt.bindLong(5, value.correctCount);
        stmt.bindLong(6, value.notAnswerCount);
        stmt.bindLong(7, value.topicCount);
        stmt.bindLong(8, value.position);
        if (value.chapterName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.chapterName);
        }
        final int _tmp_1;
        // Booleans are stored as integers; for example, hasSubmit true binds 1 and false binds 0.
        // The readers below turn any non-zero value back into true.
        _tmp_1 = value.hasSubmit ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.startTime);
        stmt.bindLong(12, value.duration);
        stmt.bindLong(13, value.endTime);
        final int _tmp_2;
        _tmp_2 = value.sync ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
      }
    };
    // Removes at most one row, because these four columns form the primary key.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chapter_recorder WHERE username=? AND product_type=? AND topic_mode=? AND id=?";
        return _query;
      }
    };
    // Removes every paper of one topic mode for the user and product.
    this.__preparedStmtOfDelete1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chapter_recorder WHERE username=? AND product_type=? AND topic_mode=?";
        return _query;
      }
    };
    // Removes all of a user's rows for one product, whatever the mode or id.
    this.__preparedStmtOfDelete2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chapter_recorder WHERE username=? AND product_type=?";
        return _query;
      }
    };
    // Removes every row in the table, for all users.
    this.__preparedStmtOfDrop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chapter_recorder";
        return _query;
      }
    };
  }

  @Override
  long count() {
    final String _sql = "SELECT COUNT(*) FROM chapter_recorder";
    // The query takes zero arguments. It comes from a shared pool and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when reading throws. Skipping
      // this would leak the cursor and keep the pooled query out of use.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrReplace(ChapterRecorder chapterRecorder) {
    // A single insert is still wrapped in a transaction, so a failure leaves the table as it was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChapterRecorder.insert(chapterRecorder);
      // The success mark comes only after the insert returns. If the insert throws, endTransaction
      // runs without it and the write is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(List<ChapterRecorder> chapterRecorder) {
    __db.beginTransaction();
    try {
      // All rows are written in one transaction, so a failure part way leaves none of them. An
      // empty list writes nothing and still commits.
      __insertionAdapterOfChapterRecorder.insert(chapterRecorder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChapterRecorder query(String username, String productType,
      final DoTopicInfoSerializeType topicMode, String id) {
    // Selects every column; the mapping below finds each column by name, so column order in the
    // table does not matter.
    final String _sql = "SELECT * FROM chapter_recorder WHERE username=? AND product_type=? AND topic_mode=? AND id=?";
    // Four placeholders: username, product type, topic mode, id, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (username == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, username);
    }
    if (productType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, productType);
    }
    // The topic mode always binds a number, because the converter turns the enum into an integer
    // first.
    _statement.bindLong(3, TopicDatabaseConverter.fromDoTopicSerialize(topicMode));
    if (id == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before any row is read. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing from the result.
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("product_type");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopicMode = _cursor.getColumnIndexOrThrow("topic_mode");
      final int _cursorIndexOfCorrectCount = _cursor.getColumnIndexOrThrow("correct_count");
      final int _cursorIndexOfNotAnswerCount = _cursor.getColumnIndexOrThrow("not_answer_count");
      final int _cursorIndexOfTopicCount = _cursor.getColumnIndexOrThrow("topic_count");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapter_name");
      final int _cursorIndexOfHasSubmit = _cursor.getColumnIndexOrThrow("has_submit");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfSync = _cursor.getColumnIndexOrThrow("sync");
      final ChapterRecorder _result;
      // Only the first row is read. With the full primary key bound, no other row can match.
      if(_cursor.moveToFirst()) {
        _result = new ChapterRecorder();
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.productType = _cursor.getString(_cursorIndexOfProductType);
        _result.id = _cursor.getString(_cursorIndexOfId);
        // Converts the stored integer back into the enum through the same converter used when
        // binding.
        _result.topicMode = TopicDatabaseConverter.toTopicInfoSerializeType(_cursor.getInt(_cursorIndexOfTopicMode));
        _result.correctCount = _cursor.getInt(_cursorIndexOfCorrectCount);
        _result.notAnswerCount = _cursor.getInt(_cursorIndexOfNotAnswerCount);
        _result.topicCount = _cursor.getInt(_cursorIndexOfTopicCount);
        _result.position = _cursor.getInt(_cursorIndexOfPosition);
        _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasSubmit);
        // Any non-zero stored value reads as submitted.
        _result.hasSubmit = _tmp_2 != 0;
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSync);
        _result.sync = _tmp_3 != 0;
      } else {
        // With no matching row the method returns null instead of an empty object, so callers must
        // check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChapterRecorder queryLatest(String username, String productType,
      final DoTopicInfoSerializeType topicMode) {
    // Ordering by start_time descending and taking one row gives the newest start; for example,
    // start times 100, 300 and 200 return the row with 300. When two rows share the largest start
    // time, SQLite may return either one.
    final String _sql = "SELECT * FROM chapter_recorder WHERE username=? AND product_type=? AND topic_mode=? ORDER BY start_time DESC LIMIT 1";
    // Three placeholders: username, product type, topic mode.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (username == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, username);
    }
    if (productType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, productType);
    }
    _statement.bindLong(3, TopicDatabaseConverter.fromDoTopicSerialize(topicMode));
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("product_type");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopicMode = _cursor.getColumnIndexOrThrow("topic_mode");
      final int _cursorIndexOfCorrectCount = _cursor.getColumnIndexOrThrow("correct_count");
      final int _cursorIndexOfNotAnswerCount = _cursor.getColumnIndexOrThrow("not_answer_count");
      final int _cursorIndexOfTopicCount = _cursor.getColumnIndexOrThrow("topic_count");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapter_name");
      final int _cursorIndexOfHasSubmit = _cursor.getColumnIndexOrThrow("has_submit");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfSync = _cursor.getColumnIndexOrThrow("sync");
      final ChapterRecorder _result;
      // A cursor with no rows gives null, as in query.
      if(_cursor.moveToFirst()) {
        _result = new ChapterRecorder();
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.productType = _cursor.getString(_cursorIndexOfProductType);
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.topicMode = TopicDatabaseConverter.toTopicInfoSerializeType(_cursor.getInt(_cursorIndexOfTopicMode));
        _result.correctCount = _cursor.getInt(_cursorIndexOfCorrectCount);
        _result.notAnswerCount = _cursor.getInt(_cursorIndexOfNotAnswerCount);
        _result.topicCount = _cursor.getInt(_cursorIndexOfTopicCount);
        _result.position = _cursor.getInt(_cursorIndexOfPosition);
        _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasSubmit);
        _result.hasSubmit = _tmp_2 != 0;
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSync);
        _result.sync = _tmp_3 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChapterRecorder> queryNotSyncRecords(String username, String productType) {
    // Rows written with sync false are stored as 0 and match. Rows built from server responses are
    // stored as 1 and are never returned here.
    final String _sql = "SELECT * FROM chapter_recorder WHERE username=? AND product_type=? AND sync =0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (username == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, username);
    }
    if (productType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, productType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("product_type");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopicMode = _cursor.getColumnIndexOrThrow("topic_mode");
      final int _cursorIndexOfCorrectCount = _cursor.getColumnIndexOrThrow("correct_count");
      final int _cursorIndexOfNotAnswerCount = _cursor.getColumnIndexOrThrow("not_answer_count");
      final int _cursorIndexOfTopicCount = _cursor.getColumnIndexOrThrow("topic_count");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapter_name");
      final int _cursorIndexOfHasSubmit = _cursor.getColumnIndexOrThrow("has_submit");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfSync = _cursor.getColumnIndexOrThrow("sync");
      // The list is sized to the row count in advance. With no matches an empty list is returned,
      // not null.
      final List<ChapterRecorder> _result = new ArrayList<ChapterRecorder>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once, in the
      // order SQLite returns them, which no ORDER BY fixes.
      while(_cursor.moveToNext()) {
        final ChapterRecorder _item;
        _item = new ChapterRecorder();
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.productType = _cursor.getString(_cursorIndexOfProductType);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.topicMode = TopicDatabaseConverter.toTopicInfoSerializeType(_cursor.getInt(_cursorIndexOfTopicMode));
        _item.correctCount = _cursor.getInt(_cursorIndexOfCorrectCount);
        _item.notAnswerCount = _cursor.getInt(_cursorIndexOfNotAnswerCount);
        _item.topicCount = _cursor.getInt(_cursorIndexOfTopicCount);
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasSubmit);
        _item.hasSubmit = _tmp_1 != 0;
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _item.sync = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(String username, String productType, DoTopicInfoSerializeType topicMode,
      String id) {
    // The shared delete statement is acquired before the transaction starts and released in
    // finally, after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // _argIndex follows the placeholders in the SQL: username, product type, topic mode, id.
      int _argIndex = 1;
      if (username == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, username);
      }
      _argIndex = 2;
      if (productType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productType);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, TopicDatabaseConverter.fromDoTopicSerialize(topicMode));
      _argIndex = 4;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // The number of deleted rows is ignored, so deleting a key that does not exist succeeds
      // silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement after endTransaction makes it available to the next call of this
      // delete.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void delete(String username, String productType, DoTopicInfoSerializeType topicMode) {
    // Same pattern as the four-key delete, minus the id argument.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (username == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, username);
      }
      _argIndex = 2;
      if (productType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productType);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, TopicDatabaseConverter.fromDoTopicSerialize(topicMode));
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete1.release(_stmt);
    }
  }

  @Override
  public void delete(String username, String productType) {
    // Same pattern as the other deletes; only user and product are bound.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete2.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (username == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, username);
      }
      _argIndex = 2;
      if (productType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productType);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete2.release(_stmt);
    }
  }

  @Override
  void drop() {
    // No arguments are bound; the statement clears the whole table inside a transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDrop.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDrop.release(_stmt);
    }
  }

  /**
   * Wraps the abstract class's delete-then-insert in an outer transaction. The delete and
   * insertOrReplace calls inside each open a transaction that nests in this one. If the insert
   * throws, the outer transaction is never marked successful, so the earlier delete is rolled back
   * and the old rows remain.
   */
  @Override
  public void updateChapterRecorders(String username, String productType,
      List<ChapterRecorder> chapterRecorders) {
    __db.beginTransaction();
    try {
      // Runs the two steps defined in ChapterRecorderDao. This line sits between beginTransaction
      // and setTransactionSuccessful so that both steps commit together.
      super.updateChapterRecorders(username, productType, chapterRecorders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
