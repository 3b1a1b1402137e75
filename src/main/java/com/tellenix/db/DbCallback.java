/*
 * Wraps one SQLiteOpenHelper and one Lock into helpers that callers use instead of touching the
 * database directly. Writes pass through writeDb, which serialises them on the lock and turns any
 * exception into a logged 0; reads skip the lock and turn failures into an empty list or null.
 * Both query forms share mapRows, so dropping null rows and numbering rows work the same
 * everywhere.
 */
package com.tellenix.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.tellenix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * 数据库操作模板：读操作直接使用可读数据库，写操作在持有锁的情况下通过{@link WriteCallback}执行。
 * 查询的每一行都交给{@link RowMapper}转换。
 */
public class DbCallback {
    private static final String TAG = "DbCallback";

    private final SQLiteOpenHelper helper;
    /**
     * Supplied by the caller, so writers elsewhere that share the same Lock are serialised with
     * these; reads never take it.
     */
    private final Lock lock;

    public DbCallback(SQLiteOpenHelper helper, Lock lock) {
        this.helper = helper;
        this.lock = lock;
    }

    /**
     * 把游标的当前行转换为对象
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }

    /**
     * 需要持有数据库锁的写操作
     */
    public interface WriteCallback {
        long operatorDbWhatNeedLockDb(SQLiteDatabase db);
    }

    /**
     * Runs the callback on the writable database while holding the lock. An exception is logged
     * and gives 0.
     */
    public long writeDb(WriteCallback callback) {
        // Taken before the try, so the finally only unlocks a lock this thread acquired.
        lock.lock();
        try {
            return callback.operatorDbWhatNeedLockDb(helper.getWritableDatabase());
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            // On failure insertInto therefore returns 0 rather than the -1 that db.insert gives
            // itself, and deleteByField's 0 cannot be told apart from no matching rows.
            return 0;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 插入一行，返回新行的rowId，失败为-1
     */
    public long insertInto(final String table, @Nullable final String nullColumnHack, final ContentValues values) {
        return writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                return db.insert(table, nullColumnHack, values);
            }
        });
    }

    /**
     * 删除field等于value的所有行，返回删除的行数
     */
    public long deleteByField(final String table, final String field, final String value) {
        return writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // The value is bound as an argument while the field name is joined into the clause
                // text, so field must be a column name.
                return db.delete(table, field + "=?", new String[]{value});
            }
        });
    }

    /**
     * 第一行的转换结果，没有结果时为null
     */
    @Nullable
    public <T> T queryForObject(RowMapper<T> mapper, String sql) {
        // Runs with no selection arguments, so every value has to be written into the SQL itself.
        List<T> list = queryForList(mapper, sql, null);
        // The whole result is mapped before the first entry is taken, so this is the first row the
        // mapper did not turn into null.
        return list.isEmpty() ? null : list.get(0);
    }

    @Nullable
    public <T> T queryForObject(RowMapper<T> mapper, String table, String[] columns, String selection,
                                String[] selectionArgs, String groupBy, String having, String orderBy,
                                String limit) {
        List<T> list = queryForList(mapper, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Rows the mapper turns into null are left out. A failing query is logged and gives an empty
     * list.
     */
    public <T> List<T> queryForList(RowMapper<T> mapper, String sql, @Nullable String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
            // The return value is computed before finally runs, so every row is mapped while the
            // cursor is still open.
            return mapRows(mapper, cursor);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            // A mapper that throws partway also lands here, so rows already mapped are discarded.
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public <T> List<T> queryForList(RowMapper<T> mapper, String table, String[] columns, String selection,
                                    String[] selectionArgs, String groupBy, String having, String orderBy,
                                    String limit) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            return mapRows(mapper, cursor);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static <T> List<T> mapRows(RowMapper<T> mapper, Cursor cursor) {
        List<T> result = new ArrayList<>();
        int rowNum = 0;
        // rowNum counts every row read, including dropped ones: if the mapper returns null for row
        // 0, the list holds rows 1 and 2, mapped with rowNum 1 and 2.
        while (cursor.moveToNext()) {
            T row = mapper.mapRow(cursor, rowNum++);
            if (row != null) {
                result.add(row);
            }
        }
        return result;
    }
}
