/*
 * Shows the time spent on a question set, counting on from a stored total. The elapsed time is
 * recordingTime plus, while running, the span since runningSince on the elapsedRealtime clock, so
 * the shown value does not drift with late ticks or wall-clock changes. A Runnable posted on the
 * view refreshes the text and notifies the listener about once a second, and pause folds the
 * running span back into recordingTime. Ticks stop when the view leaves the window and resume on
 * reattach if the timer is still running.
 */
package com.tellenix.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tellenix.util.DateUtils;

/**
 * 做题计时器：显示累计用时（mm:ss，超过一小时为H:mm:ss），每秒刷新一次。
 * <p>
 * {@link #setRecordingTime(long)} sets the time already spent, {@link #start()} counts on from it
 * and {@link #pause()} keeps it. While ticking is disabled ({@link #setTicking(boolean)}),
 * {@link #start()} does nothing; {@link #reset()} goes back to zero, enables ticking and starts.
 */
public class TopicTimer extends AppCompatTextView {

    private static final long TICK_MILLIS = 1000;

    /**
     * 计时变化的监听
     */
    public interface TimerRunningListener {
        /**
         * @param elapsedTime 累计用时，毫秒
         */
        void onTimeChanged(long elapsedTime);
    }

    private long recordingTime;
    /**
     * The elapsedRealtime value at the last start, or at setRecordingTime while running; it is
     * only read while running.
     */
    private long runningSince;
    private boolean running;
    private boolean tickingEnabled = true;
    private TimerRunningListener timerRunningListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already queued when pause ran sees running as false and stops rescheduling
            // itself.
            if (running) {
                updateText();
                if (timerRunningListener != null) {
                    timerRunningListener.onTimeChanged(getRecordingTime());
                }
                postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public TopicTimer(Context context) {
        super(context);
        updateText();
    }

    public TopicTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
    }

    public TopicTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateText();
    }

    /**
     * 累计用时，毫秒
     */
    public long getRecordingTime() {
        // For example, recordingTime 60000 with a start 5000 ms ago gives 65000.
        return running ? recordingTime + SystemClock.elapsedRealtime() - runningSince : recordingTime;
    }

    public void setRecordingTime(long recordingTime) {
        // Negative values become 0. Resetting runningSince while running drops the span counted so
        // far, so the new value counts on from now.
        this.recordingTime = Math.max(0, recordingTime);
        if (running) {
            runningSince = SystemClock.elapsedRealtime();
        }
        updateText();
    }

    public void setTimerRunningListener(TimerRunningListener timerRunningListener) {
        this.timerRunningListener = timerRunningListener;
    }

    public void start() {
        if (running || !tickingEnabled) {
            return;
        }
        running = true;
        runningSince = SystemClock.elapsedRealtime();
        // Removing any queued tick first keeps a single tick chain, so the text is never updated
        // twice per second.
        removeCallbacks(tick);
        post(tick);
    }

    public void pause() {
        if (!running) {
            return;
        }
        // The total must be read while running is still true, or the span since runningSince would
        // be lost.
        recordingTime = getRecordingTime();
        running = false;
        removeCallbacks(tick);
        updateText();
    }

    /**
     * 允许或停止计时；停止时保留已用时间
     */
    public void setTicking(boolean ticking) {
        this.tickingEnabled = ticking;
        if (!ticking) {
            pause();
        }
    }

    public void reset() {
        // pause saves the time and then it is overwritten with 0. tickingEnabled is forced on so
        // that the start below is not blocked.
        pause();
        recordingTime = 0;
        tickingEnabled = true;
        updateText();
        start();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any stale tick before posting a fresh one, so reattaching never doubles the
        // chain.
        removeCallbacks(tick);
        if (running) {
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    private void updateText() {
        setText(DateUtils.formatDuration(getRecordingTime()));
    }
}
