/*
 * Wraps another MessageDao and forwards every call to it with the same arguments. After the
 * delegate returns, the two saveIfLack overloads, saveMessage and setAllMessageRead each send a
 * local broadcast with the action "un_read_message_count" so that listeners can refresh the unread
 * count. Query methods only delegate and send nothing. A write that throws sends no broadcast,
 * because the notice follows the call.
 */
package com.tellenix.ixbebex.push;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

/**
 * {@link MessageDao} 包装类，所有对数据库修改的方法调用会在执行之后，发出通知
 */
class NotifyDataChangeMessageDao extends MessageDao {
    private final Context context;
    private final MessageDao messageDao;

    NotifyDataChangeMessageDao(Context context, MessageDao messageDao) {
        // Holds the application context, so the wrapper does not keep an activity that was passed
        // in alive.
        this.context = context.getApplicationContext();
        this.messageDao = messageDao;
    }

    private void notifyMessageUnreadCountChange() {
        // The intent carries no count and stays inside this app's process, so receivers must query
        // the count again themselves.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("un_read_message_count"));
    }

    @Override
    public List<Message> queryAllAnnouncements(@NonNull String username, boolean havePrivateService,
                                               @NonNull String productType) {
        return messageDao.queryAllAnnouncements(username, havePrivateService, productType);
    }

    @Override
    public long queryAllMessageCount() {
        return messageDao.queryAllMessageCount();
    }

    @Nullable
    @Override
    public Message queryLastAnnouncements(@NonNull String username, boolean havePrivateService,
                                          @NonNull String productType) {
        return messageDao.queryLastAnnouncements(username, havePrivateService, productType);
    }

    @Override
    public List<Message> queryMessages(@NonNull String username, boolean havePrivateService,
                                       @NonNull String productType) {
        return messageDao.queryMessages(username, havePrivateService, productType);
    }

    @Override
    public List<Message> queryMessagesIncludeOutDate(@NonNull String username, boolean havePrivateService,
                                                     @NonNull String productType) {
        return messageDao.queryMessagesIncludeOutDate(username, havePrivateService, productType);
    }

    @Override
    public int queryUnreadMessageCount(@NonNull String username, boolean havePrivateService,
                                       @NonNull String productType) {
        return messageDao.queryUnreadMessageCount(username, havePrivateService, productType);
    }

    @Override
    public void saveIfLack(Message message) {
        // The broadcast is sent whether or not the delegate actually stored anything.
        messageDao.saveIfLack(message);
        notifyMessageUnreadCountChange();
    }

    @Override
    public void saveIfLack(List<Message> messages) {
        messageDao.saveIfLack(messages);
        notifyMessageUnreadCountChange();
    }

    @Override
    public void saveMessage(Message message) {
        messageDao.saveMessage(message);
        notifyMessageUnreadCountChange();
    }

    @Override
    public void setAllMessageRead(@NonNull String username, boolean havePrivateService, @NonNull String productType) {
        messageDao.setAllMessageRead(username, havePrivateService, productType);
        notifyMessageUnreadCountChange();
    }
}
