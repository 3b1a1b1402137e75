/*
 * Lets an observer see every touch event that reaches this LinearLayout before normal dispatch;
 * the observer cannot consume the event.
 */
package com.oblelio.cvplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CVLinearLayout extends LinearLayout implements IDispatchTouchEventView {

    public CVLinearLayout(Context context) {
        super(context);
    }

    public CVLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CVLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnDispatchTouchEvent mOnDispatchTouchEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mOnDispatchTouchEvent != null)
            mOnDispatchTouchEvent.onDispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnDispatchTouchEvent(OnDispatchTouchEvent onDispatchTouchEvent) {
        this.mOnDispatchTouchEvent = onDispatchTouchEvent;
        // An empty click listener makes the layout clickable, so it claims the down event and the
        // rest of the gesture keeps passing through dispatchTouchEvent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
