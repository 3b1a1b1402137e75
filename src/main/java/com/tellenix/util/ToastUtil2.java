/*
 * Every overload ends in show(CharSequence, int). That method drops empty text, then calls showNow
 * at once on the main thread or posts it there through the main handler. showNow hands the text
 * and the application context to ToastUtil. The showMessage and showPrompt variants only forward
 * to it.
 */
package com.tellenix.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.util.AppExecutors;
import com.tellenix.contract.util.ToastUtil;

/**
 * Toasts from anywhere, without a context: the application context of the {@link AppComponent} is
 * used and the toast is shown on the main thread, through {@link ToastUtil} (one reused Toast, so
 * a new message replaces the one showing). Empty messages are ignored.
 */
public class ToastUtil2 {

    public static void show(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * @param isShortToast true for {@link Toast#LENGTH_SHORT}, false for {@link Toast#LENGTH_LONG}
     */
    public static void show(CharSequence message, boolean isShortToast) {
        show(message, isShortToast ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    /**
     * @param duration {@link Toast#LENGTH_SHORT} (0) or {@link Toast#LENGTH_LONG} (1)
     */
    public static void show(final CharSequence message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Equal loopers mean the caller is on the main thread, where the toast may be shown
        // directly. Any other thread posts instead, so the toast appears after the main thread's
        // current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message, duration);
        } else {
            AppExecutors.mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showNow(message, duration);
                }
            });
        }
    }

    public static void showMessage(CharSequence message, int duration) {
        show(message, duration);
    }

    public static void showMessage(CharSequence message, boolean isShortToast) {
        show(message, isShortToast);
    }

    public static void showPrompt(CharSequence message, int duration) {
        show(message, duration);
    }

    private static void showNow(CharSequence message, int duration) {
        // Any duration other than LENGTH_LONG maps to short: 1 gives false (long), while 0 or an
        // unexpected 5 gives true (short). The text is turned into a String, so spans are lost.
        ToastUtil.show(AppComponent.getInstance().getContext(), message.toString(), duration != Toast.LENGTH_LONG);
    }
}
