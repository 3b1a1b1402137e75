/*
 * A pull-to-refresh layout that can hand horizontal swipes to a ViewPager instead of treating them
 * as a pull. Both constructors call init, which sets the spinner colour and the pull distance.
 * fixScrollEventWithViewPager installs a callback that watches each gesture's start point and
 * direction. onInterceptTouchEvent asks that callback first; when it answers true the layout does
 * not intercept, so the touch reaches the children, and otherwise SwipeRefreshLayout decides as
 * usual.
 */
package com.tellenix.contract.widget.swipe_refresh;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tellenix.contract.R;

import org.apache.commons.lang3.Validate;

/**
 * 下拉刷新控件。
 */
public class ESSwipeRefreshLayout extends SwipeRefreshLayout {

    public ESSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public ESSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeColors(getResources().getColor(R.color.xtk_color_primary));
        // Sets how far the user must pull before a refresh is triggered.
        setDistanceToTriggerSync(100);
    }

    /**
     * 解决RecyclerView和SwipeRefreshLayout、ViewPager冲突问题
     */
    public void fixScrollEventWithViewPager(final ViewPager vp) {
        Validate.notNull(vp);
        setOnInterceptTouchEventCallback(new OnInterceptTouchEventCallback() {
            // Read once when the callback is created and used for every later gesture.
            private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            private float startX;
            private float startY;
            // Filled on the first event the callback sees and kept from then on, so the
            // ViewPager's screen position is measured only once.
            int[] vpLocation = null;
            private boolean mIsVpDragger;

            @Override
            public boolean onNotInterceptTouchEvent(MotionEvent ev) {
                if (vpLocation == null) {
                    vpLocation = new int[2];
                    vp.getLocationOnScreen(vpLocation);
                }
                // DOWN records the start point and clears the drag flag; UP and CANCEL clear it
                // too, so every gesture is judged afresh.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = ev.getRawY();
                        startX = ev.getRawX();
                        mIsVpDragger = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mIsVpDragger = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once a gesture has been claimed as horizontal, each later MOVE of that
                        // gesture skips the measurement and keeps the layout from intercepting.
                        if (mIsVpDragger) {
                            return true;
                        }
                        float endY = ev.getRawY();
                        final float xDiff = Math.abs(ev.getRawX() - startX);
                        final float yDiff = Math.abs(endY - startY);
                        // Claims the gesture only when the sideways travel passes the touch slop,
                        // beats the vertical travel, and the touch began below the ViewPager's top
                        // edge on screen. For example, with a slop of 8 and a ViewPager top at
                        // 300, a touch that starts at (100, 500) and moves to (120, 505) gives
                        // xDiff 20 and yDiff 5, so it is claimed.
                        if (xDiff > mTouchSlop && xDiff > yDiff && startY > vpLocation[1]) {
                            mIsVpDragger = true;
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, super.onInterceptTouchEvent is not called at all for an
        // event the callback claims; with no callback set, the parent logic runs alone.
        return !(mOnInterceptTouchEventCallback != null && mOnInterceptTouchEventCallback.onNotInterceptTouchEvent(ev))
                && super.onInterceptTouchEvent(ev);
    }

    private OnInterceptTouchEventCallback mOnInterceptTouchEventCallback;

    public void setOnInterceptTouchEventCallback(OnInterceptTouchEventCallback onInterceptTouchEventCallback) {
        mOnInterceptTouchEventCallback = onInterceptTouchEventCallback;
    }

    /**
     * Lets a caller veto interception event by event before the parent's own check runs.
     */
    public interface OnInterceptTouchEventCallback {
        /**
         * @return true: 不拦截{@link SwipeRefreshLayout#onInterceptTouchEvent(MotionEvent)}的检查
         * false: 继续执行{@link SwipeRefreshLayout#onInterceptTouchEvent(MotionEvent)}
         */
        boolean onNotInterceptTouchEvent(MotionEvent ev);
    }
}
