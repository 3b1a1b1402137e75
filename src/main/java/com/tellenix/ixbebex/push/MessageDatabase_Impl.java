/*
 * Supplies the concrete database behind MessageDatabase. It tells the open helper how to create
 * the message table at schema version 1, checks the table's shape after a migration, tracks
 * changes to the table and lazily creates the single MessageDao_Impl. On the first open the open
 * callback creates the tables. On every open it stores the database and starts invalidation
 * tracking before any registered callbacks run.
 */
package com.tellenix.ixbebex.push;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class MessageDatabase_Impl extends MessageDatabase {
  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match the @Database version. The first hash string must equal
    // the one written into room_master_table below, because that stored value is how an opened
    // file is matched to this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This table definition, validateMigration and the Message bindings in MessageDao_Impl
        // describe the same eleven columns and must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` TEXT NOT NULL, `content` TEXT, `url` TEXT, `imgUrl` TEXT, `username` TEXT, `productType` TEXT, `serviceType` INTEGER NOT NULL, `infinity` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `read` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f3b1bec93f8f4a698c77f0c075adb8c2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `message`");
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
        // The database reference and invalidation tracking are set up before the registered
        // callbacks run, so those callbacks already see an initialised database.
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
        // Expected shape: id is the only primary key column (position 1), the text columns other
        // than id allow NULL, and the integer columns do not. No foreign keys or indices are
        // expected, and any difference makes the open fail with both table descriptions in the
        // message.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(11);
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsMessage.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsMessage.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsMessage.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsMessage.put("productType", new TableInfo.Column("productType", "TEXT", false, 0));
        _columnsMessage.put("serviceType", new TableInfo.Column("serviceType", "INTEGER", true, 0));
        _columnsMessage.put("infinity", new TableInfo.Column("infinity", "INTEGER", true, 0));
        _columnsMessage.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsMessage.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0));
        _columnsMessage.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle message(com.tellenix.ixbebex.push.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
      }
    }, "f3b1bec93f8f4a698c77f0c075adb8c2", "2105c298a16051d324cb4cb184610a8a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the message table is observed, so change notifications cover every write made through
    // MessageDao_Impl.
    return new InvalidationTracker(this, "message");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless Room was configured to allow them; the delete runs
    // in its own transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, a full WAL checkpoint and a VACUUM shrink the file. The VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses to vacuum inside
      // a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Double-checked creation on the volatile field gives every caller the same MessageDao_Impl,
    // built on this database.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
