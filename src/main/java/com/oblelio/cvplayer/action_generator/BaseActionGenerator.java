/*
 * Base for the generators that turn callbacks into Handler messages: sendMessage takes a pooled
 * Message for the handler, lets the callback fill its payload on the caller's thread, then queues
 * it.
 */
package com.oblelio.cvplayer.action_generator;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

class BaseActionGenerator {
    protected interface MessageCallback {
        void exe(Message message);
    }

    private final Handler mHandler;

    public BaseActionGenerator(Handler handler) {
        mHandler = handler;
    }


    protected void sendMessage(int what, @Nullable MessageCallback messageCallback) {
        Message message = Message.obtain(mHandler, what);
        if (messageCallback != null) {
            messageCallback.exe(message);
        }
        message.sendToTarget();
    }
}
