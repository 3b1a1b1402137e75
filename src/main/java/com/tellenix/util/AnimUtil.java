/*
 * Builds a scale animation for the caller to start on a view. Because it repeats without end, it
 * runs until it is cancelled or cleared.
 */
package com.tellenix.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Ready-made view animations.
 */
public class AnimUtil {

    /**
     * A pulse around the view's centre: it grows to 1.5 times its size and back, again and again.
     *
     * @param duration    the length of one grow (or shrink), in ms
     * @param startOffset the delay before the first pulse, in ms
     */
    public static ScaleAnimation createScaleAnimation(long duration, long startOffset) {
        // A pivot of 0.5 relative to the view on both axes keeps the centre in place while scaling
        // from 1 to 1.5.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        animation.setRepeatCount(Animation.INFINITE);
        // REVERSE plays every other repeat backwards, so one full grow-and-shrink cycle takes
        // twice the duration, for example 400 ms when duration is 200.
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
