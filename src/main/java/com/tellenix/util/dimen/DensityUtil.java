/*
 * Holds static helpers. Dp values are scaled by the display density and rounded; the soft keyboard
 * is hidden through the InputMethodManager using a view's window token; the status bar is made
 * transparent or translucent depending on the API level. The alias methods only forward to dp2px
 * or hideSoftInput.
 */
package com.tellenix.util.dimen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * dp to px conversion, soft keyboard and status bar helpers.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel. With density 2.75, 10 dp gives 27.5 and becomes 28; with
        // density 1.5, 1 dp gives 1.5 and becomes 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Hides the soft keyboard shown for the activity's focused view.
     */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the token; it belongs to the same window,
        // so the keyboard is still hidden.
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Lets the activity's content draw under a transparent status bar.
     */
    public static void fitStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // From API 21 the bar color can be set, so the translucent flag is cleared and the window
        // draws the bar background itself, in transparent. API 19 and 20 only offer the
        // translucent flag. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the content extend under the status bar; LAYOUT_STABLE keeps
            // the reported insets from changing when system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
