/*
 * Both click paths, opening the app and the custom action, go through dispatch and fall back to
 * the superclass behaviour when it returns false. dispatch returns false without calling the
 * listener when no listener was given, the custom payload is null or empty, the JSON is malformed,
 * or the JSON parses to null.
 */
package com.tellenix.ixbebex.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 处理通知栏消息的点击：消息的自定义内容(custom)解析为 {@link Message}，交给点击监听处理。
 * A notification without a readable custom payload keeps the SDK's default handling.
 */
final class XtkMessageClickHandler extends UmengNotificationClickHandler {

    private final UmengPushComponent.PushClickListener pushClickListener;

    XtkMessageClickHandler(UmengPushComponent.PushClickListener pushClickListener) {
        this.pushClickListener = pushClickListener;
    }

    @Override
    public void launchApp(Context context, UMessage uMessage) {
        if (!dispatch(context, uMessage)) {
            super.launchApp(context, uMessage);
        }
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        if (!dispatch(context, uMessage)) {
            super.dealWithCustomAction(context, uMessage);
        }
    }

    private boolean dispatch(Context context, UMessage uMessage) {
        PushLog.log("点击消息:" + uMessage.custom);
        if (pushClickListener == null || TextUtils.isEmpty(uMessage.custom)) {
            return false;
        }
        try {
            // Input such as the JSON literal null parses to null instead of throwing, hence the
            // check below. Only syntax errors are caught, so an exception from the listener
            // propagates.
            Message message = new Gson().fromJson(uMessage.custom, Message.class);
            if (message == null) {
                return false;
            }
            pushClickListener.onPushClick(context, message);
            return true;
        } catch (JsonSyntaxException e) {
            PushLog.log("解析自定义消息异常:" + uMessage.custom);
            return false;
        }
    }
}
