/*
 * Interface for a container that passes each MotionEvent it dispatches to one registered
 * OnDispatchTouchEvent callback.
 */
package com.oblelio.cvplayer.view;

import android.view.MotionEvent;

/**
 * A container that reports every touch event it dispatches.
 */
public interface IDispatchTouchEventView {
    void setOnDispatchTouchEvent(OnDispatchTouchEvent onDispatchTouchEvent);

    interface OnDispatchTouchEvent {
        void onDispatchTouchEvent(MotionEvent ev);
    }
}
