/*
 * Stores answering progress as Gson JSON in the DoTopicInfo table through TopicDbTemplate, keyed
 * by topic mode id, zone id and user id. Reads parse the most recently updated matching row,
 * writes stamp times and replace on conflict, and deletes match user and mode, plus zone when one
 * is given.
 */
package com.tellenix.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.enumerate.DoTopicInfoSerializeType;

class SqlDoTopicInfoStore implements DoTopicInfoStore {

	public SqlDoTopicInfoStore() {
	}

	@Nullable
	@Override
	public DoTopicInfo queryDoTopicInfo(final String userId,
                                        final DoTopicInfoSerializeType type, String zoneId) {
		// Takes at most one row, newest UpdateTime first, and maps column 0, the JSON; an empty
		// zone id is looked up as "0", as saveDoTopicInfo stores it.
		final String doTopicJson = new TopicDbTemplate()
				.queryForObject(new DbCallback.RowMapper<String>() {
					@Override
					public String mapRow(Cursor cursor,
                                             int rowNum) {
						return cursor.getString(0);
					}
				}, "DoTopicInfo", new String[] {
                        "DoTopicInfoBean",
                        "ZoneId" },

						"TopicMode =? AND ZoneId =? AND UserId =? ", new String[] {
								"" + type.id, TextUtils.isEmpty(zoneId) ? "0" : zoneId, userId}, null, null,
						" UpdateTime DESC", " 1");

		if (org.apache.commons.lang3.StringUtils.isNotEmpty(doTopicJson))
			return DoTopicInfo.objectFromData(doTopicJson);

		return null;
	}

	@Override
	public void saveDoTopicInfo(String userId, String zoneId, final DoTopicInfoSerializeType type, DoTopicInfo  doTopicInfo) {
		final ContentValues values = new ContentValues();
		// The end time is set before serialization so it lands in the stored JSON.
		doTopicInfo.setEndTime(System.currentTimeMillis());
		values.put("UpdateTime", System.currentTimeMillis());
		if (!TextUtils.isEmpty(zoneId))
			values.put("ZoneId", zoneId);
		else
			values.put("ZoneId", 0);
		values.put("UserId", userId);
		values.put("TopicMode", type.id);
		values.put("DoTopicInfoBean",
				new Gson().toJson(doTopicInfo));
		new TopicDbTemplate().writeDb(new DbCallback.WriteCallback() {
			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {

				// CONFLICT_REPLACE deletes a row clashing on a unique constraint and inserts this
				// one instead of failing.
				return db.insertWithOnConflict("DoTopicInfo",
						null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		});

	}

    @Override
    public int deleteDoTopicInfo(final String userId, final DoTopicInfoSerializeType type, @Nullable final String zoneId) {
         return (int) new TopicDbTemplate().writeDb(new DbCallback.WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // a null user id matches no row
                if (userId == null) {
                    return 0;
                }
                String where = "TopicMode=" + type.id + " AND UserId=?";
                String[] whereArgs = new String[] {userId};

                // Without a zone id, rows of every zone for this user and mode are removed; the
                // mode id is inlined, while user and zone are bound arguments.
                if(org.apache.commons.lang3.StringUtils.isNotEmpty(zoneId)){
                    where += " AND ZoneId=?";
                    whereArgs = new String[] {userId, zoneId};
                }

                return db.delete("DoTopicInfo", where, whereArgs);
            }
        });
    }
}
