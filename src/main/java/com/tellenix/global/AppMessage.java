/*
 * Holds one stored push message read from a database row, with a read counter that callers bump in
 * memory and a natural order that puts the newest insert time first.
 */
package com.tellenix.global;

import android.database.Cursor;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.tellenix.bean.God;

/**
 * 类：AppMessage</br>
 * 包：com.tellenix.global</br>
 * 功能：用于存储推送等消息</br>
 **/

@Keep
public class AppMessage extends God implements Comparable<AppMessage> {
    private int id;
    private String url;
    private long insertDate;
    private int readCount;
    private String info;
    private int type;
    private String umengPushRaw;//对应到数据库中的messagePush栏目

    /**
     * Expects a cursor already moved to a row with the columns _id, url, insertTime, readCount,
     * info, type and messagePush; insertTime is stored as text and parsed here, so a non-numeric
     * or null value throws NumberFormatException.
     */
    public AppMessage(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.url = cursor.getString(cursor.getColumnIndex("url"));
        this.insertDate = Long.parseLong(cursor.getString(cursor.getColumnIndex("insertTime")));
        this.readCount = cursor.getInt(cursor.getColumnIndex("readCount"));
        this.info = cursor.getString(cursor.getColumnIndex("info"));
        this.type = cursor.getInt(cursor.getColumnIndex("type"));
        this.umengPushRaw = cursor.getString(cursor.getColumnIndex("messagePush"));
    }

    /**
     * Changes only this object; nothing here writes the new count back to the database.
     */
    public void addReadCount() {
        readCount++;
    }

    @Override
    public int compareTo(@NonNull AppMessage another) {
        // Sorts descending by insert time: for this=200 and another=100 the difference is 100, so
        // -1 is returned and this message comes first.
        long compare = getInsertDate() - another.getInsertDate();
        return (compare == 0) ? 0 : ((compare > 0) ? -1 : 1);
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public long getInsertDate() {
        return insertDate;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getType() {
        return type;
    }

    public String getUmengPushRaw() {
        return umengPushRaw;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInsertDate(long insertDate) {
        this.insertDate = insertDate;
    }

    public AppMessage setReadCount(int readCount) {
        this.readCount = readCount;
        return this;
    }

    public void setUmengPushRaw(String umengPushRaw) {
        this.umengPushRaw = umengPushRaw;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
