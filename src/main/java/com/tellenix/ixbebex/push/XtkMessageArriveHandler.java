/*
 * Handles custom notification messages from the push SDK. The SDK's default handling runs first,
 * and then the JSON custom payload is parsed into a Message on the disk executor. The message is
 * stored and announced by local broadcast. Messages flagged infinity also trigger the announcement
 * broadcast that UPushMessageFragmentService listens for.
 */
package com.tellenix.ixbebex.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.tellenix.contract.util.AppExecutors;

/**
 * 处理推送的自定义送达消息
 */
final class XtkMessageArriveHandler extends UmengMessageHandler {
    private static final String TAG = "XtkMessageArriveHandler";

    /* package */ XtkMessageArriveHandler(PushModule pushModule) {
        this.pushModule = pushModule;
    }

    final PushModule pushModule;

    @Override
    public void dealWithNotificationMessage(final Context context, final UMessage uMessage) {
        // The SDK's default handling runs before the message is stored.
        super.dealWithNotificationMessage(context, uMessage);
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gson returns null for a null or empty payload, which the next check treats
                    // like a parse failure.
                    Message message = new Gson().fromJson(uMessage.custom, Message.class);
                    if (message == null) {
                        PushLog.log("解析自定义消息异常:" + uMessage.custom);
                        return;
                    }
                    PushLog.log("保存消息:" + String.valueOf(uMessage));
                    pushModule.provideMessageDao(context).saveMessageIgnoreError(message);
                    // Sent only after the save, so the fragment's query for the last announcement
                    // can already find this message.
                    if (message.infinity) {
                        // 无限期消息，通知展示弹窗
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push_announcement_message_arrived"));
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push_message_arrived"));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    PushLog.log("解析自定义消息异常:" + uMessage.custom);
                }
            }
        });
    }
}
