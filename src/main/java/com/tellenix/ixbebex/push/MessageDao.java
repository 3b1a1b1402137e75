package com.tellenix.ixbebex.push;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * 消息表的读写。A message is visible to a user when its username is empty or the user's, its
 * product type is empty or the current one, and its service type is 0 or matches whether the user
 * has a private service (1 with, 2 without). Expired messages are left out except by
 * queryMessagesIncludeOutDate.
 */
@Dao
public abstract class MessageDao {

    @Query("SELECT * FROM message WHERE IFNULL(username, '') IN ('', :username) AND IFNULL(productType, '') IN ('', :productType) AND (serviceType = 0 OR serviceType = 2 - :havePrivateService) AND (expireTime = 0 OR expireTime > strftime('%s', 'now') * 1000) AND infinity = 1 ORDER BY createTime DESC")
    public abstract List<Message> queryAllAnnouncements(@NonNull String username, boolean havePrivateService, @NonNull String productType);

    @Query("SELECT COUNT(*) FROM message")
    public abstract long queryAllMessageCount();

    /**
     * The newest visible announcement, null when there is none.
     */
    @Nullable
    @Query("SELECT * FROM message WHERE IFNULL(username, '') IN ('', :username) AND IFNULL(productType, '') IN ('', :productType) AND (serviceType = 0 OR serviceType = 2 - :havePrivateService) AND (expireTime = 0 OR expireTime > strftime('%s', 'now') * 1000) AND infinity = 1 ORDER BY createTime DESC LIMIT 1")
    public abstract Message queryLastAnnouncements(@NonNull String username, boolean havePrivateService, @NonNull String productType);

    @Query("SELECT * FROM message WHERE IFNULL(username, '') IN ('', :username) AND IFNULL(productType, '') IN ('', :productType) AND (serviceType = 0 OR serviceType = 2 - :havePrivateService) AND (expireTime = 0 OR expireTime > strftime('%s', 'now') * 1000) ORDER BY createTime DESC")
    public abstract List<Message> queryMessages(@NonNull String username, boolean havePrivateService, @NonNull String productType);

    @Query("SELECT * FROM message WHERE IFNULL(username, '') IN ('', :username) AND IFNULL(productType, '') IN ('', :productType) AND (serviceType = 0 OR serviceType = 2 - :havePrivateService) ORDER BY createTime DESC")
    public abstract List<Message> queryMessagesIncludeOutDate(@NonNull String username, boolean havePrivateService, @NonNull String productType);

    @Query("SELECT COUNT(*) FROM message WHERE IFNULL(username, '') IN ('', :username) AND IFNULL(productType, '') IN ('', :productType) AND (serviceType = 0 OR serviceType = 2 - :havePrivateService) AND (expireTime = 0 OR expireTime > strftime('%s', 'now') * 1000) AND read = 0")
    public abstract int queryUnreadMessageCount(@NonNull String username, boolean havePrivateService, @NonNull String productType);

    /**
     * 保存本地还没有的消息；已有的消息(连同已读状态)保持不变
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void saveIfLack(Message message);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void saveIfLack(List<Message> messages);

    /**
     * 保存消息，覆盖本地已有的同id消息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveMessage(Message message);

    @Query("UPDATE message SET read = 1 WHERE IFNULL(username, '') IN ('', :username) AND IFNULL(productType, '') IN ('', :productType) AND (serviceType = 0 OR serviceType = 2 - :havePrivateService)")
    public abstract void setAllMessageRead(@NonNull String username, boolean havePrivateService, @NonNull String productType);

    /**
     * As saveMessage, but a failure (a message without id, a closed database) is only logged.
     */
    public void saveMessageIgnoreError(Message message) {
        try {
            saveMessage(message);
        } catch (Exception e) {
            PushLog.log("保存消息失败:" + message + "," + e);
        }
    }
}
