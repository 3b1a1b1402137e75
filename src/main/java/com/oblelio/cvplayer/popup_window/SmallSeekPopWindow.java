/*
 * Shows a non-focusable popup with a large line for target and duration and a smaller line for the
 * jump from the current position; setProgress rewrites both.
 */
package com.oblelio.cvplayer.popup_window;

import android.content.Context;
import android.widget.TextView;

import com.oblelio.cvplayer.util.PlayerUtil;

/**
 * Shows the target position and the jump while seeking by a swipe, e.g. "02:10/10:00" and
 * "+00:30".
 */
public class SmallSeekPopWindow extends BasePlayerPopupWindow {
    private final TextView mPositionText;
    private final TextView mDeltaText;

    public SmallSeekPopWindow(Context context) {
        super(context, false);
        mPositionText = newText(16);
        mDeltaText = newText(12);
        mContainer.addView(mPositionText);
        mContainer.addView(mDeltaText);
    }

    public void setProgress(long duration, long seekingPosition, long currentPosition) {
        mPositionText.setText(PlayerUtil.ms2HMS(seekingPosition) + "/" + PlayerUtil.ms2HMS(duration));
        long delta = seekingPosition - currentPosition;
        // The sign comes from delta and only the magnitude is formatted, so seeking to 50000 ms
        // from 80000 ms shows "-00:30"; a zero jump shows "+00:00".
        mDeltaText.setText((delta >= 0 ? "+" : "-") + PlayerUtil.ms2HMS(Math.abs(delta)));
    }
}
