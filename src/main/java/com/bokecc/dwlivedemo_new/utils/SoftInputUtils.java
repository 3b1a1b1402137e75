/*
 * Tracks soft keyboard height and shows or hides the keyboard. setKeyboardHeightListener attaches
 * a global-layout listener to the activity's decor view; on each layout it compares the root view
 * height with the visible frame bottom, subtracts any bottom bar height found by comparing usable
 * and real display sizes, and reports open and close transitions. The listener stores itself in
 * layoutListener on its first callback, so removeLayoutListener can detach it only after at least
 * one layout has run. hideKeyboard and showKeyboard forward to the InputMethodManager obtained in
 * the constructor.
 */
package com.bokecc.dwlivedemo_new.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SoftInputUtils {
    private static final String TAG = SoftInputUtils.class.getSimpleName();

    private InputMethodManager inputMethodManager;

    /**
     * Describes the gap between usable and real display size: point holds its width and height,
     * side is 1 when the widths differ and 0 otherwise, and needsOffset says whether any gap
     * exists.
     */
    private static class KeyboardInfo {
        private Point point;
        private boolean needsOffset;
        private int side;

        KeyboardInfo() {}

        Point getPoint() {
            return point;
        }

        public void setSide(int side) {
            this.side = side;
        }

        void setPoint(Point point) {
            this.point = point;
        }

        void setNeedsOffset(boolean needsOffset) {
            this.needsOffset = needsOffset;
        }

        public int getSide() {
            return side;
        }

        boolean isNeedsOffset() {
            return needsOffset;
        }
    }

    /**
     * hiddenHeight is the bottom bar height subtracted from each measurement; keyboardHeight keeps
     * the last positive keyboard height so a close event can still report it.
     */
    private int hiddenHeight;
    private int keyboardHeight;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height, boolean open);
    }

    public SoftInputUtils(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * getIdentifier returns 0 when the named dimension is absent, and getDimensionPixelSize then
     * throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Width is checked first, so a width gap wins over a height gap. Example: usable 1080x1794 and
     * real 1080x1920 give point (1080, 126), side 0, needsOffset true.
     */
    private static KeyboardInfo computeKeyboardInfo(Context context) {
        Point screenSize = getScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);
        KeyboardInfo keyboardInfo = new KeyboardInfo();
        if (screenSize.x < realScreenSize.x) {
            keyboardInfo.setPoint(new Point(realScreenSize.x - screenSize.x, screenSize.y));
            keyboardInfo.setSide(1);
            keyboardInfo.setNeedsOffset(true);
            return keyboardInfo;
        }

        if (screenSize.y < realScreenSize.y) {
            keyboardInfo.setPoint(new Point(screenSize.x, realScreenSize.y - screenSize.y));
            keyboardInfo.setSide(0);
            keyboardInfo.setNeedsOffset(true);
            return keyboardInfo;
        }
        keyboardInfo.setPoint(new Point());
        keyboardInfo.setSide(0);
        keyboardInfo.setNeedsOffset(false);
        return keyboardInfo;
    }

    private static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return screenSize;
    }

    /**
     * Below API 17 the raw size comes from getRawWidth and getRawHeight via reflection; on
     * failure, or below API 14, the point stays (0, 0), which makes computeKeyboardInfo report no
     * gap.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(screenSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawWidth = Display.class.getMethod("getRawWidth");
                screenSize.x = (Integer) mGetRawWidth.invoke(display);
                Method mGetRawHeight = Display.class.getMethod("getRawHeight");
                screenSize.y = (Integer) mGetRawHeight.invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {}
        }
        return screenSize;
    }

    /**
     * Does nothing until a layout callback has run, since layoutListener is set only inside
     * onGlobalLayout; the field is not cleared afterwards.
     */
    public void removeLayoutListener(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        if (layoutListener != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    public void setKeyboardHeightListener(final Activity activity, final KeyboardHeightListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasKeyboardOpen;

            @Override
            public void onGlobalLayout() {
                layoutListener = this;

                Rect decorRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(decorRect);

                // 获取根视图高度
                int rootViewHeight = decorView.getRootView().getHeight();

                // Only a bottom gap (side 0) is subtracted; a width gap leaves hiddenHeight at 0.
                KeyboardInfo keyboardInfo = computeKeyboardInfo(activity);
                if (keyboardInfo.isNeedsOffset() && keyboardInfo.getSide() == 0) {
                    hiddenHeight = keyboardInfo.getPoint().y;
                } else {
                    hiddenHeight = 0;
                }

                // 获得键盘高度
                int heightDifference = rootViewHeight - decorRect.bottom;

                // Example: root 1920, frame bottom 1100 and hidden 126 give a difference of 820
                // and keyboardHeight 694; a difference of 126 or less counts as closed and leaves
                // keyboardHeight unchanged.
                if (heightDifference > hiddenHeight) {
                    keyboardHeight = heightDifference - hiddenHeight;
                }

                // Fires only on a change of state: close when the difference drops to hiddenHeight
                // or below, open when it rises above it.
                if (wasKeyboardOpen) {
                    if (heightDifference <= hiddenHeight) {
                        wasKeyboardOpen = false;
                        listener.onKeyboardHeightChanged(keyboardHeight, false);
                    }
                } else if (heightDifference > hiddenHeight) {
                    wasKeyboardOpen = true;
                    listener.onKeyboardHeightChanged(keyboardHeight, true);
                }
            }
        });
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
     */
    public void hideKeyboard(View view) {
        view.requestFocus();
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard(View view) {
        inputMethodManager.showSoftInput(view, 0);
    }
}
