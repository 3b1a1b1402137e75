/*
 * Interface of the play button. setClickEventType stores a click event type, getStateDrawable maps
 * a type to its icon, and PlayButtonClickListener receives a type when the button is clicked.
 */
package com.oblelio.cvplayer.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

/**
 * The play button. Its click event type says what a click does: 0 pause, 1 resume, 3 restart,
 * 4 replay from the start.
 */
public interface ICVPlayButton {
    void setOnClickListener(PlayButtonClickListener onClickListener);

    ImageButton getImageButton();

    void setClickEventType(int clickEventType);

    int getClickEventType();

    /**
     * The icon shown for a click event type.
     */
    Drawable getStateDrawable(int clickEventType);

    interface PlayButtonClickListener {
        void onClick(int clickType);
    }
}
