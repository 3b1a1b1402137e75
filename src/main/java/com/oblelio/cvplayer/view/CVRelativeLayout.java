/*
 * Reports every touch event that reaches this RelativeLayout to an optional observer before normal
 * dispatch; the return value always comes from the superclass.
 */
package com.oblelio.cvplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class CVRelativeLayout extends RelativeLayout implements IDispatchTouchEventView {

    public CVRelativeLayout(Context context) {
        super(context);
    }

    public CVRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CVRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // An empty click listener makes the layout clickable, so it keeps the whole gesture after
        // the down event and the observer sees every later event.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
