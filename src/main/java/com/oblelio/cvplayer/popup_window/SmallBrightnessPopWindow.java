/*
 * Shows a non-focusable popup holding one label, set to 0% at construction; setPrecent rewrites it
 * with the given number as it is, without clamping.
 */
package com.oblelio.cvplayer.popup_window;

import android.content.Context;
import android.widget.TextView;

/**
 * Shows the screen brightness while it is changed by a swipe.
 */
public class SmallBrightnessPopWindow extends BasePlayerPopupWindow {
    private final TextView mTextView;

    public SmallBrightnessPopWindow(Context context) {
        super(context, false);
        mTextView = newText(16);
        mContainer.addView(mTextView);
        setPrecent(0);
    }

    public void setPrecent(int precent) {
        mTextView.setText("亮度 " + precent + "%");
    }
}
