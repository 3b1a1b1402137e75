package com.tellenix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tellenix.contract.AppComponent;

/**
 * Toasts from anywhere, without a context: the application context of the {@link AppComponent} is
 * used and the toast is shown on the main thread. One Toast is reused, so a new message replaces
 * the one showing. Empty messages are ignored.
 */
public class ToastUtil2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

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
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message, duration);
        } else {
            MAIN.post(new Runnable() {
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

    @SuppressLint("ShowToast")
    private static void showNow(CharSequence message, int duration) {
        Context context = AppComponent.getInstance().getContext().getApplicationContext();
        if (sToast == null) {
            sToast = Toast.makeText(context, message, duration);
        } else {
            sToast.setText(message);
            sToast.setDuration(duration);
        }
        sToast.show();
    }
}
