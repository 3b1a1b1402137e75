/*
 * Asks the package manager for the launcher intent of WECHAT_PACKAGE and starts it. The same toast
 * is shown when the package is missing or cannot be started.
 */
package com.tellenix.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the WeChat app.
 */
public class WeChatLauncher {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Starts WeChat; when it is not installed, a toast says so.
     */
    public static void launch(Context context) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastUtil2.show("没有安装微信");
            return;
        }
        // Needed because the context may be an application or service context, which can only
        // start an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil2.show("没有安装微信");
        }
    }

    public static void openWeChat(Context context) {
        launch(context);
    }
}
