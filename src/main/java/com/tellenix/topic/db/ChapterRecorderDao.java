/*
 * Room data access object for the chapter_recorder table. Its queries narrow rows by username and
 * product type and, where given, by topic mode and paper id. The enum topic mode goes through the
 * database's type converter before it reaches SQL. updateChapterRecorders is the one concrete
 * method: it clears a user's rows for a product and writes a new list, as a single transaction.
 */
package com.tellenix.topic.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.support.annotation.VisibleForTesting;

import com.tellenix.enumerate.DoTopicInfoSerializeType;

import java.util.List;

@Dao
public abstract class ChapterRecorderDao {
    /**
     * Package-private, so only code in this package can call it; it returns the total row count
     * across all users and products.
     */
    @Query("SELECT COUNT(*) FROM chapter_recorder")
    abstract long count();

    /**
     * REPLACE means that when a row already has the same four key values, it is removed and this
     * one is written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(ChapterRecorder chapterRecorder);

    /**
     * The list is written in iteration order. If two entries share a key, the later one wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(List<ChapterRecorder> chapterRecorder);

    /**
     * The parameters cover the full primary key, so at most one row matches; null is returned when
     * none does.
     */
    @Query("SELECT * FROM chapter_recorder WHERE username=:username AND product_type=:productType AND topic_mode=:topicMode AND id=:id")
    public abstract ChapterRecorder query(String username, String productType, DoTopicInfoSerializeType topicMode, String id);

    @Query("DELETE FROM chapter_recorder WHERE username=:username AND product_type=:productType AND topic_mode=:topicMode AND id=:id")
    public abstract void delete(String username, String productType, DoTopicInfoSerializeType topicMode, String id);

    @Query("DELETE FROM chapter_recorder WHERE username=:username AND product_type=:productType AND topic_mode=:topicMode")
    public abstract void delete(String username, String productType, DoTopicInfoSerializeType topicMode);

    /**
     * Picks the row with the largest start_time for this user, product and mode, or null when
     * there is none.
     */
    @Query("SELECT * FROM chapter_recorder WHERE username=:username AND product_type=:productType AND topic_mode=:topicMode ORDER BY start_time DESC LIMIT 1")
    public abstract ChapterRecorder queryLatest(String username, String productType, DoTopicInfoSerializeType topicMode);

    /**
     * Returns the rows whose sync flag is false; rows made from server responses are stored as
     * synced and are left out.
     */
    @Query("SELECT * FROM chapter_recorder WHERE username=:username AND product_type=:productType AND sync =0 ")
    public abstract List<ChapterRecorder> queryNotSyncRecords(String username, String productType);

    @Query("DELETE FROM chapter_recorder WHERE username=:username AND product_type=:productType")
    public abstract void delete(String username, String productType);

    /**
     * The delete runs first, so rows missing from the new list do not survive. Because both steps
     * share one transaction, an insert failure also undoes the delete.
     */
    @Transaction
    public void updateChapterRecorders(String username, String productType, List<ChapterRecorder> chapterRecorders) {
        delete(username, productType);
        insertOrReplace(chapterRecorders);
    }

    /**
     * Empties the whole table for every user; it is package-private and marked for test use.
     */
    @VisibleForTesting
    @Query("DELETE FROM chapter_recorder")
    abstract void drop();
}
