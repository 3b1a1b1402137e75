/*
 * Static helpers that read and write app messages in the Message table. Each call fetches a
 * database from the DatabaseHelper singleton through the two private accessors, while the insert
 * goes through TopicDbTemplate. Reads turn cursor rows into AppMessage objects and close the
 * cursor in finally. Exceptions are logged rather than thrown, so callers receive null or an empty
 * list instead.
 */
package com.tellenix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.TopicDbTemplate;
import com.tellenix.db.schema.MessageTable;
import com.tellenix.global.AppMessage;
import com.tellenix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AppMessageOperator {
	private static String TAG = "AppMessageOperator";

	/**
	 * 查询系统消息
	 *
	 * @param id 消息id
	 * @return 系统消息
	 */
	public static AppMessage getMessage(int id) {
		SQLiteDatabase database = readableDatabase();
		AppMessage message = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(MessageTable.selectById(id), null);
			// Only the first row is mapped; with no row for the id, or when the query throws, null
			// is returned.
			if (cursor != null && cursor.moveToFirst()) {
				message = new AppMessage(cursor);
			}
		} catch (Exception e) {
			LogUtil.debug(TAG, e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return message;
	}
	
	/**
	 * 获取App消息列表
	 */
	public static List<AppMessage> getAllMessages(){
		SQLiteDatabase database = readableDatabase();
		Cursor cursor = null;
		// Created before the query, so a failing query still returns an empty list rather than
		// null.
		List<AppMessage> appMessageList = new ArrayList<AppMessage>();
		try{
			String sql = "SELECT * FROM Message WHERE insertTime";
			cursor = database.rawQuery(sql, null);
			if(cursor!=null){
				while(cursor.moveToNext()){
					appMessageList.add(new AppMessage(cursor));
				}
			}
		}catch(Exception e){
			Log.d(TAG, e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return appMessageList;
	}

	public static void insertMessage(AppMessage message) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id", message.getId());
		contentValues.put("url", message.getUrl());
		contentValues.put("type", message.getType());
		contentValues.put("readCount", message.getReadCount());
		// The insert date is stored in its String.valueOf text form.
		contentValues.put("insertTime", String.valueOf(message.getInsertDate()));
		contentValues.put("info", message.getInfo());
		contentValues.put("messagePush", message.getUmengPushRaw());
		new TopicDbTemplate().insertInto("Message",null,contentValues);
	}
	
	public static void clearMessages() {
		SQLiteDatabase database = writableDatabase();
		// WHERE 1=1 matches every row, so the whole table is emptied.
		String sql = "DELETE FROM Message WHERE 1=1";
		database.execSQL(sql);
	}
	
	public static void updateReadCount(AppMessage message){
		SQLiteDatabase database = writableDatabase();
		// The UPDATE statement text comes from MessageTable with the id and count already built
		// in.
		String sql = MessageTable.updateReadCount(message.getId(),message.getReadCount());
		database.execSQL(sql);
	}

	private static SQLiteDatabase writableDatabase() {
		return DatabaseHelper.getInstance().getWritableDatabase();
	}

	private static SQLiteDatabase readableDatabase() {
		return DatabaseHelper.getInstance().getReadableDatabase();
	}
}
