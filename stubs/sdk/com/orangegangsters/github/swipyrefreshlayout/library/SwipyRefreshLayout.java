// Stand-in for SwipyRefreshLayout (not served): a pull-to-refresh frame around one scrolling child (edges from srl_direction or setDirection); a pull down at its top or up at its bottom, longer than the trigger distance, shows a spinner and calls the listener with that edge.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipyRefreshLayout extends FrameLayout {

    private final CircularProgressDrawable progress;
    private final int touchSlop;
    private final int indicatorSize;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private float distanceToTriggerSync;
    private OnRefreshListener listener;
    private boolean refreshing;
    /** The edge the spinner is drawn at: the one of the last pull. */
    private SwipyRefreshLayoutDirection shownEdge = SwipyRefreshLayoutDirection.TOP;
    private float initialY;
    private float pullDistance;
    private SwipyRefreshLayoutDirection dragEdge;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The library shows the spinner as a child circle view that slides in with the pull. This stub
     * instead draws the spinner over the content in dispatchDraw and does not move the child.
     */
    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        distanceToTriggerSync = 64 * density;
        indicatorSize = Math.round(40 * density);
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setCallback(this);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipyRefreshLayout);
        setDirection(SwipyRefreshLayoutDirection.values()[a.getInt(R.styleable.SwipyRefreshLayout_srl_direction, 0)]);
        a.recycle();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
        if (direction != SwipyRefreshLayoutDirection.BOTH) {
            shownEdge = direction;
        }
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return direction;
    }

    /**
     * The pull length, in pixels, that starts a refresh.
     */
    public void setDistanceToTriggerSync(int distance) {
        distanceToTriggerSync = distance;
    }

    public void setColorSchemeColors(int... colors) {
        progress.setColorSchemeColors(colors);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the spinner; the listener is called only by a pull.
     */
    public void setRefreshing(boolean refreshing) {
        // The spinner appears and disappears at once, whereas the library scales it in and out
        // with an animation.
        this.refreshing = refreshing;
        if (refreshing) {
            progress.setArrowEnabled(false);
            progress.start();
        } else {
            progress.stop();
            pullDistance = 0;
        }
        invalidate();
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean allows(SwipyRefreshLayoutDirection edge) {
        return direction == SwipyRefreshLayoutDirection.BOTH || direction == edge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragEdge = null;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY() - initialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragEdge = null;
                break;
        }
        return dragEdge != null;
    }

    private void startDragIfPulled(float dy) {
        if (dragEdge != null) {
            return;
        }
        View target = getTarget();
        if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !target.canScrollVertically(-1)) {
            dragEdge = SwipyRefreshLayoutDirection.TOP;
        } else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !target.canScrollVertically(1)) {
            dragEdge = SwipyRefreshLayoutDirection.BOTTOM;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragEdge = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the first pointer's y is read, while the library follows the active pointer
                // id. If the first finger lifts while another stays down, dy jumps to the other
                // finger's position.
                float dy = ev.getY() - initialY;
                startDragIfPulled(dy);
                if (dragEdge != null) {
                    shownEdge = dragEdge;
                    pullDistance = dragEdge == SwipyRefreshLayoutDirection.TOP ? Math.max(0, dy) : Math.max(0, -dy);
                    progress.setArrowEnabled(true);
                    progress.setStartEndTrim(0f, Math.min(0.8f, 0.8f * pullDistance / distanceToTriggerSync));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                SwipyRefreshLayoutDirection edge = dragEdge;
                // The raw finger travel is compared with the trigger distance, but the library
                // first scales the pull by a drag rate of 0.5. With the 64dp default, a 70dp pull
                // refreshes here but would need more than 128dp there.
                boolean trigger = edge != null && pullDistance >= distanceToTriggerSync;
                dragEdge = null;
                pullDistance = 0;
                if (trigger) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(edge);
                    }
                } else {
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragEdge = null;
                pullDistance = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing && pullDistance <= 0) {
            return;
        }
        float offset = refreshing ? indicatorSize / 2f : Math.min(pullDistance, distanceToTriggerSync) / 2f;
        int left = (getWidth() - indicatorSize) / 2;
        int top = shownEdge == SwipyRefreshLayoutDirection.BOTTOM
                ? Math.round(getHeight() - offset - indicatorSize)
                : Math.round(offset);
        progress.setBounds(left, top, left + indicatorSize, top + indicatorSize);
        progress.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == progress || super.verifyDrawable(who);
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }
}
