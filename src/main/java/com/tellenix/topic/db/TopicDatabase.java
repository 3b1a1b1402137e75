/*
 * Room database containing only the chapter_recorder entity, with TopicDatabaseConverter supplying
 * the enum conversion. getInstance builds the database lazily under double-checked locking, so the
 * process shares one instance.
 */
package com.tellenix.topic.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;
import android.support.annotation.Keep;

@Database(entities = {ChapterRecorder.class}, version = 1)
@TypeConverters({TopicDatabaseConverter.class})
@Keep
abstract class TopicDatabase extends RoomDatabase {

    public abstract ChapterRecorderDao chapterRecorderDao();

    public static TopicDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TopicDatabase.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building a second database after another thread has already built one.
                if (instance == null) {
                    instance = createDatabase(context);
                }
            }
        }
        return instance;
    }

    // volatile makes a newly assigned instance visible to threads that pass the first check
    // without taking the lock.
    private static volatile TopicDatabase instance;

    private static TopicDatabase createDatabase(Context context) {

        // Opens the database file named ixbebex_topic, at schema version 1.
        return Room.databaseBuilder(context, TopicDatabase.class, "ixbebex_topic").build();
    }
}
