/*
 * A countdown TextView that shows the remaining time, refreshes once per second, reports the
 * remaining milliseconds while running and reports the timeout once it hits zero. While stopped
 * the remaining time sits in leftMilliSeconds; while running it is derived from a deadline on the
 * elapsed-realtime clock, so the count does not drift with slow ticks. A single Runnable, tick,
 * drives updates; start, stop and window attach or detach post or remove it.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tellenix.util.DateUtils;

/**
 * 倒计时：显示剩余时间（mm:ss），每秒刷新并通知剩余毫秒数，到零时通知超时并停止。
 */
public class Anticlockwise extends AppCompatTextView {

    /**
     * Interval between ticks and the unit that remaining time is rounded up to.
     */
    private static final long TICK_MILLIS = 1000;

    public interface OnTimeAntiRunningListener {
        void onTimeOut();

        /**
         * @param leftMillis 剩余毫秒数，按整秒计
         */
        void onTimeRunning(long leftMillis);
    }

    /**
     * Remaining time while stopped; while running the deadline in endAt is the source.
     */
    private long leftMilliSeconds;
    /**
     * elapsedRealtime value at which the countdown reaches zero; meaningful only while running.
     */
    private long endAt;
    private boolean running;
    private OnTimeAntiRunningListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already posted before stop() ends here without updating.
            if (!running) {
                return;
            }
            long left = getLeftMilliSeconds();
            updateText(left);
            // At zero the countdown stops itself, shows zero and reports the timeout once, without
            // posting another tick.
            if (left <= 0) {
                running = false;
                leftMilliSeconds = 0;
                if (listener != null) {
                    listener.onTimeOut();
                }
            } else {
                if (listener != null) {
                    listener.onTimeRunning(left);
                }
                postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public Anticlockwise(Context context) {
        super(context);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Anticlockwise(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftMilliSeconds(long leftMilliSeconds) {
        this.leftMilliSeconds = Math.max(0, leftMilliSeconds);
        if (running) {
            // While running, the new amount counts from now, e.g. 5000 sets the deadline five
            // seconds ahead.
            endAt = SystemClock.elapsedRealtime() + this.leftMilliSeconds;
        }
        updateText(this.leftMilliSeconds);
    }

    /**
     * 剩余时间，向上取整到秒
     */
    public long getLeftMilliSeconds() {
        // Rounds up to whole seconds: 2300 ms left gives (2300 + 999) / 1000 = 3, so 3000; 1 ms
        // gives 1000, so zero shows only when the time is fully used up.
        long left = running ? endAt - SystemClock.elapsedRealtime() : leftMilliSeconds;
        if (left <= 0) {
            return 0;
        }
        return ((left + TICK_MILLIS - 1) / TICK_MILLIS) * TICK_MILLIS;
    }

    public void setOnTimeAntiRunningListener(OnTimeAntiRunningListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A repeat start is ignored, so the deadline is not reset.
        if (running) {
            return;
        }
        running = true;
        endAt = SystemClock.elapsedRealtime() + leftMilliSeconds;
        // Removing first ensures only one tick chain runs.
        removeCallbacks(tick);
        post(tick);
    }

    public void stop() {
        if (running) {
            // The stored value is the rounded one, so stopping at 2300 ms left resumes from 3000
            // ms.
            leftMilliSeconds = getLeftMilliSeconds();
            running = false;
        }
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ticks resume after reattach; because endAt is on the elapsed clock, time spent detached
        // still counts down.
        removeCallbacks(tick);
        if (running) {
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the posted tick is removed; running stays true so attaching again resumes.
        removeCallbacks(tick);
    }

    private void updateText(long leftMillis) {
        setText(DateUtils.formatDuration(leftMillis));
    }
}
