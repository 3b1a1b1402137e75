/*
 * Declares the Room database that holds the message table and hands out one instance for the whole
 * process.
 */
package com.tellenix.ixbebex.push;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.Keep;

/**
 * 消息数据库，单例。
 */
@Database(entities = {Message.class}, version = 1)
@Keep
public abstract class MessageDatabase extends RoomDatabase {

    private static volatile MessageDatabase instance;

    public abstract MessageDao messageDao();

    // Double-checked locking on the volatile field builds the database once. Using the application
    // context keeps the singleton from holding on to an activity.
    public static MessageDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), MessageDatabase.class, "ixbebex_push_message").build();
                }
            }
        }
        return instance;
    }
}
