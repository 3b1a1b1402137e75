/*
 * Room implementation of TopicDatabase with the single table chapter_recorder. createOpenHelper
 * wraps a version-1 RoomOpenHelper delegate that creates and drops the table, stores the schema
 * identity hash, and checks the table's schema after migrations. Its onOpen keeps the opened
 * database and starts the invalidation tracker, which watches chapter_recorder. The DAO is created
 * lazily, once per database instance. clearAllTables empties the table in a transaction and then
 * compacts the file.
 */
package com.tellenix.topic.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class TopicDatabase_Impl extends TopicDatabase {
  /**
   * Volatile, so a thread that takes the unlocked fast path sees a fully built DAO written by
   * another thread.
   */
  private volatile ChapterRecorderDao _chapterRecorderDao;

  @Override
  public ChapterRecorderDao chapterRecorderDao() {
    if (_chapterRecorderDao != null) {
      return _chapterRecorderDao;
    } else {
      synchronized(this) {
        // Checked again under the lock: two threads that both passed the first null check still
        // create only one DAO.
        if(_chapterRecorderDao == null) {
          _chapterRecorderDao = new ChapterRecorderDao_Impl(this);
        }
        return _chapterRecorderDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // The delete, checkpoint and VACUUM below are blocking work, so the base class check runs
    // first.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chapter_recorder`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These run after the transaction has ended. The WAL is checkpointed so the deleted pages
      // reach the main file, and VACUUM runs only when no outer transaction is still open, because
      // VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers of chapter_recorder are notified through this tracker when the table changes.
    return new InvalidationTracker(this, "chapter_recorder");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key (username, product_type, id, topic_mode) allows one row per
        // combination. chapter_name is the only column that may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_recorder` (`username` TEXT NOT NULL, `product_type` TEXT NOT NULL, `id` TEXT NOT NULL, `topic_mode` INTEGER NOT NULL, `correct_count` INTEGER NOT NULL, `not_answer_count` INTEGER NOT NULL, `topic_count` INTEGER NOT NULL, `position` INTEGER NOT NULL, `chapter_name` TEXT, `has_submit` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `sync` INTEGER NOT NULL, PRIMARY KEY(`username`, `product_type`, `id`, `topic_mode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the single fixed-id row holding the identity hash. It must equal the first hash
        // passed to RoomOpenHelper, otherwise the stored schema is judged different from the
        // compiled one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e316b6a00fff0de96d129018013a2efd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `chapter_recorder`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and the callbacks run, so both see the open
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected columns. The last argument is the position within the primary key: 1 to 4 for
        // username, product_type, id and topic_mode in CREATE order, and 0 for all other columns.
        final HashMap<String, TableInfo.Column> _columnsChapterRecorder = new HashMap<String, TableInfo.Column>(14);
        _columnsChapterRecorder.put("username", new TableInfo.Column("username", "TEXT", true, 1));
        _columnsChapterRecorder.put("product_type", new TableInfo.Column("product_type", "TEXT", true, 2));
        _columnsChapterRecorder.put("id", new TableInfo.Column("id", "TEXT", true, 3));
        _columnsChapterRecorder.put("topic_mode", new TableInfo.Column("topic_mode", "INTEGER", true, 4));
        _columnsChapterRecorder.put("correct_count", new TableInfo.Column("correct_count", "INTEGER", true, 0));
        _columnsChapterRecorder.put("not_answer_count", new TableInfo.Column("not_answer_count", "INTEGER", true, 0));
        _columnsChapterRecorder.put("topic_count", new TableInfo.Column("topic_count", "INTEGER", true, 0));
        _columnsChapterRecorder.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsChapterRecorder.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", false, 0));
        _columnsChapterRecorder.put("has_submit", new TableInfo.Column("has_submit", "INTEGER", true, 0));
        _columnsChapterRecorder.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0));
        _columnsChapterRecorder.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsChapterRecorder.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0));
        _columnsChapterRecorder.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChapterRecorder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChapterRecorder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChapterRecorder = new TableInfo("chapter_recorder", _columnsChapterRecorder, _foreignKeysChapterRecorder, _indicesChapterRecorder);
        final TableInfo _existingChapterRecorder = TableInfo.read(_db, "chapter_recorder");
        // Any difference from the live table throws with both schemas in the message. A schema
        // change must therefore update the CREATE statement and this map together.
        if (! _infoChapterRecorder.equals(_existingChapterRecorder)) {
          throw new IllegalStateException("Migration didn't properly handle chapter_recorder(com.tellenix.topic.db.ChapterRecorder).\n"
                  + " Expected:\n" + _infoChapterRecorder + "\n"
                  + " Found:\n" + _existingChapterRecorder);
        }
      }
    }, "e316b6a00fff0de96d129018013a2efd", "b9124ec5587d2d511287423ac790b167");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration creates the real helper, built with the database
    // name and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
