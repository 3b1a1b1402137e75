/*
 * Wraps a GestureDetector around one gesture processor, which is registered for both gestures and
 * double taps. Every touch event goes through the detector first, and a lifted or cancelled touch
 * then ends the processor's running gesture.
 */
package com.oblelio.cvplayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Feeds touch events of the player view to its gesture processor and tells it when a gesture
 * ends, which {@link GestureDetector} alone does not report.
 */
public class CVGestureDetector {
    private final GestureDetector mGestureDetector;
    private final CVPlayerViewGestureProcessor mProcessor;

    public CVGestureDetector(Context context, CVPlayerViewGestureProcessor processor) {
        mProcessor = processor;
        mGestureDetector = new GestureDetector(context, processor);
        mGestureDetector.setOnDoubleTapListener(processor);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Runs after the detector has seen the event, so the last scroll step is handled before
        // the gesture is closed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mProcessor.onGestureEnd();
        }
        return handled;
    }
}
