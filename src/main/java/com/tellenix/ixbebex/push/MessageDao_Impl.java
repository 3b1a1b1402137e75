/*
 * Reads and writes rows of the message table for MessageDatabase, mapping each Message field to
 * one column and back, with booleans stored as 0 or 1. Writes come in two strengths: saveIfLack
 * keeps a row whose id already exists, while saveMessage overwrites it. Every filtered query, and
 * the mark-read update, shares one visibility filter over username, productType and serviceType,
 * bound from the same three arguments; most queries also drop expired rows and order newest first.
 * The insert adapters and the update statement are built once per instance and reused, and each
 * call holds a transaction or a pooled query only while it runs.
 */
package com.tellenix.ixbebex.push;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MessageDao_Impl extends MessageDao {
  /**
   * Runs every statement and owns the transactions that the write methods open;
   * MessageDatabase_Impl.messageDao passes itself in here.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR IGNORE adapter used by both saveIfLack overloads, so an existing row with the same
   * id, including its read flag, stays untouched.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessage;

  /**
   * INSERT OR REPLACE adapter used by saveMessage: a row with the same id is deleted and the new
   * values are written, so read and every other column come from the argument.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessage_1;

  /**
   * Reusable UPDATE for setAllMessageRead; each acquire must be paired with a release, as that
   * method does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetAllMessageRead;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 11 follow the column list in createQuery, and bind must keep that order. A
    // null id is bound as NULL into the NOT NULL primary key, so under OR IGNORE such a message is
    // skipped instead of stored.
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `message`(`id`,`content`,`url`,`imgUrl`,`username`,`productType`,`serviceType`,`infinity`,`createTime`,`expireTime`,`read`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.imgUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imgUrl);
        }
        if (value.username == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.username);
        }
        if (value.productType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.productType);
        }
        // These primitives are bound directly. createTime orders the queries, and expireTime is
        // compared with the current time in milliseconds.
        stmt.bindLong(7, value.serviceType);
        final int _tmp_1;
        // SQLite has no boolean type, so a boolean becomes 1 or 0; the queries test infinity = 1
        // and read = 0 against exactly these values.
        _tmp_1 = value.infinity ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.createTime);
        stmt.bindLong(10, value.expireTime);
        final int _tmp_2;
        _tmp_2 = value.read ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
      }
    };
    // The binding is identical to the adapter above; only the conflict clause in createQuery
    // differs. Under OR REPLACE a NULL id has no column default to fall back on, so SQLite aborts
    // the insert and the call fails.
    this.__insertionAdapterOfMessage_1 = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `message`(`id`,`content`,`url`,`imgUrl`,`username`,`productType`,`serviceType`,`infinity`,`createTime`,`expireTime`,`read`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.imgUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imgUrl);
        }
        if (value.username == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.username);
        }
        if (value.productType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.productType);
        }
        stmt.bindLong(7, value.serviceType);
        final int _tmp_1;
        _tmp_1 = value.infinity ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.createTime);
        stmt.bindLong(10, value.expireTime);
        final int _tmp_2;
        _tmp_2 = value.read ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
      }
    };
    this.__preparedStmtOfSetAllMessageRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row passes when its username is NULL, empty or equal to argument 1, and likewise its
        // productType against argument 2. A null argument lets through only rows whose value is
        // NULL or empty, because comparing with NULL is never true. Argument 3 is 1 or 0: with 1
        // the test becomes serviceType = 0 OR serviceType = 1, and with 0 it becomes serviceType =
        // 0 OR serviceType = 2. Expired rows are marked read too.
        final String _query = "UPDATE message SET read = 1 WHERE IFNULL(username, '') IN ('', ?) AND IFNULL(productType, '') IN ('', ?) AND (serviceType = 0 OR serviceType = 2 - ?)";
        return _query;
      }
    };
  }

  @Override
  public void saveIfLack(Message message) {
    // The transaction makes the insert atomic. endTransaction in the finally block commits only if
    // setTransactionSuccessful was reached, so an exception from insert rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveIfLack(List<Message> messages) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveMessage(Message message) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage_1.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setAllMessageRead(String username, boolean havePrivateService, String productType) {
    // The shared statement handed out here goes back in the finally block, and only after
    // endTransaction.
    final SupportSQLiteStatement _statement = __preparedStmtOfSetAllMessageRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (username == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, username);
      }
      _argIndex = 2;
      if (productType == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, productType);
      }
      _argIndex = 3;
      // true binds 1, which admits serviceType 0 or 1; false binds 0, which admits serviceType 0
      // or 2.
      final int _tmp = havePrivateService ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      // The count of changed rows is discarded, so zero matching rows is not an error.
      _statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllMessageRead.release(_statement);
    }
  }

  @Override
  public List<Message> queryAllAnnouncements(String username, boolean havePrivateService, String productType) {
    final String _sql = "SELECT * FROM message WHERE IFNULL(username, '') IN ('', ?) AND IFNULL(productType, '') IN ('', ?) AND (serviceType = 0 OR serviceType = 2 - ?) AND (expireTime = 0 OR expireTime > strftime('%s', 'now') * 1000) AND infinity = 1 ORDER BY createTime DESC";
    // The query object comes from a shared pool with room for three arguments; it returns to the
    // pool through release in the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    _argIndex = 3;
    final int _tmp = havePrivateService ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are located by name once, before the loop; a missing column throws before any row
      // is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("productType");
      final int _cursorIndexOfServiceType = _cursor.getColumnIndexOrThrow("serviceType");
      final int _cursorIndexOfInfinity = _cursor.getColumnIndexOrThrow("infinity");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      // getCount sizes the list up front, so the loop never grows it.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.productType = _cursor.getString(_cursorIndexOfProductType);
        _item.serviceType = _cursor.getInt(_cursorIndexOfServiceType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfInfinity);
        // Any nonzero stored value reads as true, which mirrors the 1 or 0 written by the
        // adapters.
        _item.infinity = _tmp_1 != 0;
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.expireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
        _item.read = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long queryAllMessageCount() {
    final String _sql = "SELECT COUNT(*) FROM message";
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Message queryLastAnnouncements(String username, boolean havePrivateService,
      String productType) {
    final String _sql = "SELECT * FROM message WHERE IFNULL(username, '') IN ('', ?) AND IFNULL(productType, '') IN ('', ?) AND (serviceType = 0 OR serviceType = 2 - ?) AND (expireTime = 0 OR expireTime > strftime('%s', 'now') * 1000) AND infinity = 1 ORDER BY createTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    _argIndex = 3;
    final int _tmp = havePrivateService ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("productType");
      final int _cursorIndexOfServiceType = _cursor.getColumnIndexOrThrow("serviceType");
      final int _cursorIndexOfInfinity = _cursor.getColumnIndexOrThrow("infinity");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      // moveToFirst is false only when the query matched nothing, and then the result is null.
      final Message _result;
      if(_cursor.moveToFirst()) {
        _result = new Message();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.productType = _cursor.getString(_cursorIndexOfProductType);
        _result.serviceType = _cursor.getInt(_cursorIndexOfServiceType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfInfinity);
        _result.infinity = _tmp_1 != 0;
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.expireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
        _result.read = _tmp_2 != 0;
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
  public List<Message> queryMessages(String username, boolean havePrivateService, String productType) {
    final String _sql = "SELECT * FROM message WHERE IFNULL(username, '') IN ('', ?) AND IFNULL(productType, '') IN ('', ?) AND (serviceType = 0 OR serviceType = 2 - ?) AND (expireTime = 0 OR expireTime > strftime('%s', 'now') * 1000) ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    _argIndex = 3;
    final int _tmp = havePrivateService ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("productType");
      final int _cursorIndexOfServiceType = _cursor.getColumnIndexOrThrow("serviceType");
      final int _cursorIndexOfInfinity = _cursor.getColumnIndexOrThrow("infinity");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.productType = _cursor.getString(_cursorIndexOfProductType);
        _item.serviceType = _cursor.getInt(_cursorIndexOfServiceType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfInfinity);
        _item.infinity = _tmp_1 != 0;
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.expireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
        _item.read = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Message> queryMessagesIncludeOutDate(String username, boolean havePrivateService, String productType) {
    final String _sql = "SELECT * FROM message WHERE IFNULL(username, '') IN ('', ?) AND IFNULL(productType, '') IN ('', ?) AND (serviceType = 0 OR serviceType = 2 - ?) ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    _argIndex = 3;
    final int _tmp = havePrivateService ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("productType");
      final int _cursorIndexOfServiceType = _cursor.getColumnIndexOrThrow("serviceType");
      final int _cursorIndexOfInfinity = _cursor.getColumnIndexOrThrow("infinity");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.productType = _cursor.getString(_cursorIndexOfProductType);
        _item.serviceType = _cursor.getInt(_cursorIndexOfServiceType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfInfinity);
        _item.infinity = _tmp_1 != 0;
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.expireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
        _item.read = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int queryUnreadMessageCount(String username, boolean havePrivateService,
      String productType) {
    final String _sql = "SELECT COUNT(*) FROM message WHERE IFNULL(username, '') IN ('', ?) AND IFNULL(productType, '') IN ('', ?) AND (serviceType = 0 OR serviceType = 2 - ?) AND (expireTime = 0 OR expireTime > strftime('%s', 'now') * 1000) AND read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    _argIndex = 3;
    final int _tmp = havePrivateService ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The count is read as an int.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
