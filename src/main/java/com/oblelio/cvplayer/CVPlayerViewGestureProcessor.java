/*
 * Listens to a GestureDetector and turns taps and scrolls into calls on a PlayerGestureView. A
 * scroll picks one mode on its first movement, and that mode stays fixed until onGestureEnd or the
 * next onDown. Each scroll step measures the distance from the touch-down point, not from the
 * previous step. It applies seek, volume or window brightness starting from the values saved when
 * the mode was picked. The SeekCalculator works out each seek step, and the last SeekInfo is
 * handed to the view when the gesture ends.
 */
package com.oblelio.cvplayer;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Turns gestures on the player into player actions: a tap toggles the controls, a double tap
 * toggles play and pause, a horizontal swipe seeks, a vertical swipe on the right half changes the
 * volume and on the left half the screen brightness.
 */
public class CVPlayerViewGestureProcessor extends GestureDetector.SimpleOnGestureListener {
    private static final int MODE_NONE = 0;
    private static final int MODE_SEEK = 1;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_BRIGHTNESS = 3;

    private final PlayerGestureView mGestureView;
    private final SeekCalculator mSeekCalculator;
    private final AudioManager mAudioManager;
    /**
     * Decides which callback reports a single tap and whether double taps do anything.
     */
    private boolean mDoubleClickEventEnable = true;
    /**
     * Scrolls are ignored until setScrollEnable(true) is called.
     */
    private boolean mScrollEnable = false;
    private int mMode = MODE_NONE;
    /**
     * Volume at the start of the gesture, as a percent of the stream maximum from 0 to 100.
     */
    private float mStartVolume;
    /**
     * Window brightness at the start of the gesture, from 0 to 1.
     */
    private float mStartBrightness;
    @Nullable
    private SeekInfo mLastSeekInfo;

    public CVPlayerViewGestureProcessor(Context context, PlayerGestureView gestureView, SeekCalculator seekCalculator) {
        mGestureView = gestureView;
        mSeekCalculator = seekCalculator;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setDoubleClickEventEnable(boolean enable) {
        mDoubleClickEventEnable = enable;
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mMode = MODE_NONE;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // With double taps off, onSingleTapUp has already reported this tap, so it is not reported
        // twice.
        if (!mDoubleClickEventEnable) {
            return false;
        }
        mGestureView.onSingleTap();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Without double taps there is nothing to wait for, so the tap is reported at once.
        if (!mDoubleClickEventEnable) {
            mGestureView.onSingleTap();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mDoubleClickEventEnable) {
            mGestureView.onDoubleTap();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mScrollEnable || e1 == null || e2 == null) {
            return false;
        }
        // At least 1, so the divisions below never divide by zero when the view reports a zero
        // size.
        int width = Math.max(1, mGestureView.getPlayerViewWidth());
        int height = Math.max(1, mGestureView.getPlayerViewHeight());
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (mMode == MODE_NONE) {
            // The first movement decides what the whole gesture changes.
            if (Math.abs(dx) >= Math.abs(dy)) {
                // If the calculator refuses, the mode stays none, so a later, more vertical step
                // can still pick volume or brightness.
                if (!mSeekCalculator.onSeekEnable()) {
                    return false;
                }
                mMode = MODE_SEEK;
                mGestureView.onGSStartSeek();
            } else if (e1.getX() > width / 2f) {
                mMode = MODE_VOLUME;
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: volume 6 of a maximum of 15 gives a start of 40 percent. A maximum of 0
                // gives 0 and avoids dividing by it.
                mStartVolume = max == 0 ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max;
                mGestureView.onGSStartChangeVolume();
            } else {
                mMode = MODE_BRIGHTNESS;
                mStartBrightness = currentBrightness();
                mGestureView.onGSStartChangeBrightness();
            }
        }
        switch (mMode) {
            case MODE_SEEK: {
                // dx is the whole swipe so far, clamped to -1..1. For example, 270 px on a
                // 1080-pixel-wide view gives 0.25.
                float percent = Math.max(-1f, Math.min(1f, dx / width));
                mLastSeekInfo = mSeekCalculator.onSeekChange(percent);
                mGestureView.onGSSeekChange(mLastSeekInfo);
                break;
            }
            case MODE_VOLUME: {
                // Moving up makes dy negative and raises the volume. From 40 percent, a 270 px
                // upward swipe on a 1080-pixel-tall view gives 40 + 25 = 65, clamped to 0..100.
                float percent = Math.max(0f, Math.min(100f, mStartVolume - dy * 100f / height));
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: 65 percent of a maximum of 15 is 9.75, which rounds to 10. Flags 0
                // change the volume without showing the system volume panel.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(percent * max / 100f), 0);
                mGestureView.onGSShowVolumeChange(percent);
                break;
            }
            case MODE_BRIGHTNESS: {
                // Clamped to 0.01..1. From 0.5, a swipe up by half the height gives 0.5 + 0.5 =
                // 1.0.
                float brightness = Math.max(0.01f, Math.min(1f, mStartBrightness - dy / height));
                Window window = mGestureView.getActivityWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.screenBrightness = brightness;
                    window.setAttributes(attributes);
                }
                // The view gets brightness as a whole percent; for example, 0.75 becomes 75.
                mGestureView.onGSShowBrightnessView((int) (brightness * 100));
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Ends the running scroll gesture, if any.
     */
    void onGestureEnd() {
        switch (mMode) {
            case MODE_SEEK:
                // Null when the calculator returned no SeekInfo for the last step.
                mGestureView.onGSFinishSeek(mLastSeekInfo);
                break;
            case MODE_VOLUME:
                mGestureView.onGSFinishVolumeChange();
                break;
            case MODE_BRIGHTNESS:
                mGestureView.onGSHideBrightnessView();
                break;
            default:
                break;
        }
        // The mode is reset here and in onDown, so the next gesture always starts with no mode.
        mMode = MODE_NONE;
        mLastSeekInfo = null;
    }

    private float currentBrightness() {
        Window window = mGestureView.getActivityWindow();
        if (window != null) {
            float brightness = window.getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting, and 0.5 is
            // then used as the start value.
            if (brightness >= 0) {
                return brightness;
            }
        }
        return 0.5f;
    }

    /**
     * The view the gestures act on.
     */
    public interface PlayerGestureView {
        /**
         * May return null. Brightness is then neither read nor set, but the brightness view is
         * still told about the change.
         */
        Window getActivityWindow();

        int getPlayerViewWidth();

        int getPlayerViewHeight();

        void onSingleTap();

        void onDoubleTap();

        void onGSStartSeek();

        void onGSSeekChange(@Nullable SeekInfo seekInfo);

        void onGSFinishSeek(@Nullable SeekInfo seekInfo);

        void onGSStartChangeVolume();

        void onGSShowVolumeChange(@FloatRange(from = 0f, to = 100f) float precent);

        void onGSFinishVolumeChange();

        void onGSStartChangeBrightness();

        void onGSShowBrightnessView(int precent);

        void onGSHideBrightnessView();
    }

    /**
     * Computes where a horizontal swipe seeks to.
     */
    public interface SeekCalculator {
        /**
         * @param xInScreenPercent swipe distance relative to the view width, -1 to 1
         */
        @Nullable
        SeekInfo onSeekChange(@FloatRange(from = -1, to = 1) float xInScreenPercent);

        /**
         * Asked while no mode is chosen and the swipe is mostly horizontal. False keeps the mode
         * open, so the same gesture can still become a volume or brightness change.
         */
        boolean onSeekEnable();
    }
}
