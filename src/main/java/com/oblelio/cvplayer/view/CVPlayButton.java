/*
 * Supplies AbstractCVPlayButton's state drawables from built-in Android icons; after the parent's
 * init, init sets the icon for the type getClickEventType returns.
 */
package com.oblelio.cvplayer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Play button of the player layouts: a pause icon while playing, a play icon otherwise and a
 * replay icon after an error or the end.
 */
public class CVPlayButton extends AbstractCVPlayButton {
    public CVPlayButton(Context context) {
        super(context);
    }

    public CVPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CVPlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        setImageDrawable(getStateDrawable(getClickEventType()));
    }

    @Override
    public Drawable getStateDrawable(int clickEventType) {
        // Type 0 gets the pause icon, types 3 and 4 share the rotate icon, and 1 or any other
        // value falls through to the play icon.
        switch (clickEventType) {
            case 0:
                return getDrawable(android.R.drawable.ic_media_pause);
            case 3:
            case 4:
                return getDrawable(android.R.drawable.ic_menu_rotate);
            case 1:
            default:
                return getDrawable(android.R.drawable.ic_media_play);
        }
    }
}
