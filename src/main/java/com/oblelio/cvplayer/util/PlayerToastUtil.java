/*
 * Routes both overloads to one method that ignores a null context or message and builds a short
 * toast on the application context. It shows the toast at once on the main thread, or posts it
 * there from any other thread.
 */
package com.oblelio.cvplayer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts of the player. Calls from other threads are posted to the main thread.
 */
public final class PlayerToastUtil {
    /**
     * Bound to the main looper once and shared by every call.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private PlayerToastUtil() {
    }

    public static void showToast(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        // The resource is resolved on the calling thread; only the toast moves to the main thread.
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final String message) {
        if (context == null || message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
