/*
 * Watches a view's layout passes and reports keyboard show and hide by comparing the root view
 * height with the visible display frame height. It registers itself in the constructor, so it is
 * active at once and stays registered until unregister is called; the listener may be set later
 * and may be null.
 */
package com.bokecc.dwlivedemo_new.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;
    private boolean keyboardShown = false;

    private KeyboardVisibilityListener listener;

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    public SoftKeyboardWatcher(View rootView) {
        this(rootView, false);
    }

    public SoftKeyboardWatcher(View rootView, boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void unregister() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        // Example: root height 1920 gives a threshold of 640; a visible frame 1920 tall gives 0
        // (hidden), one 1000 tall gives 920, above 640, so shown; a difference exactly equal to
        // the threshold changes nothing.
        final int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);

        if (!keyboardShown && heightDiff > rootView.getRootView().getHeight() / 3) {
            keyboardShown = true;
            if (listener != null) {
                listener.onKeyboardVisibilityChanged(true);
            }
        } else if (keyboardShown && heightDiff < rootView.getRootView().getHeight() / 3) {
            keyboardShown = false;
            if (listener != null) {
                listener.onKeyboardVisibilityChanged(false);
            }
        }
    }
}
