/*
 * Opens a QQ chat with a numeric account through a QQ URI scheme, and shows a toast when no app
 * handles it.
 */
package com.tellenix.func.qq;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tellenix.contract.util.ToastUtil;

/**
 * 打开 QQ 与指定号码会话。
 */
public class QqHelper {

    /**
     * @return true when QQ was opened; false for an empty number or when QQ is not installed
     */
    public static boolean openQq(Context context, String qq) {
        // The trimmed text must be all digits, so " 123 " passes and "12a" fails; these early
        // returns show no toast.
        if (context == null || TextUtils.isEmpty(qq) || !TextUtils.isDigitsOnly(qq.trim())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq.trim() + "&version=1"));
        // NEW_TASK lets a non-Activity context, such as the application, start the chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context, "请先安装QQ");
            return false;
        }
    }
}
