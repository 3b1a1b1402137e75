/*
 * Shows toasts through one Toast object reused across calls, so a new message replaces the text of
 * the current toast instead of queuing another. Calls must come from the main thread.
 */
package com.tellenix.contract.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import org.apache.commons.lang3.Validate;

public class ToastUtil {

    /**
     * Created lazily on the first show and then reused for the life of the process.
     */
    private static Toast toast;

    /**
     * Uses the short duration.
     */
    public static void show(Context context, String content) {
        show(context, content, true);
    }

    @SuppressLint("ShowToast")
    public static void show(Context context, String content, boolean isShortToast) {
        Validate.notNull(context);
        Validate.notNull((Object) content);
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException(" must be ui thread");
        if (toast == null) {
            // Built with the application context, so the static field does not hold on to an
            // Activity.
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        int duration = isShortToast ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        toast.setDuration(duration);
        toast.setText(content);
        toast.show();
    }
}
