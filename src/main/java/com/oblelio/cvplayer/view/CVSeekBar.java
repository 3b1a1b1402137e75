/*
 * Gives an AppCompat seek bar a maximum of 100 whichever constructor is used, so progress reads as
 * a percentage.
 */
package com.oblelio.cvplayer.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * The progress bar of the player, on a 0 to 100 scale.
 */
public class CVSeekBar extends AppCompatSeekBar {
    public CVSeekBar(Context context) {
        this(context, null);
    }

    public CVSeekBar(Context context, AttributeSet attrs) {
        // Both shorter constructors chain down to the three-argument one with the AppCompat seek
        // bar style, so setMax always runs.
        this(context, attrs, android.support.v7.appcompat.R.attr.seekBarStyle);
    }

    public CVSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
    }
}
