/*
 * Re-exposes the press-fading TextView from the push view package under the ui.view package name.
 * Each constructor only forwards to the matching superclass constructor and adds no behaviour.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TextView that fades while pressed, under the name the ui layouts use; it is
 * {@link com.tellenix.ixbebex.push.view.PressAlphaTextView}.
 */
public class PressAlphaTextView extends com.tellenix.ixbebex.push.view.PressAlphaTextView {

    public PressAlphaTextView(Context context) {
        super(context);
    }

    public PressAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressAlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
