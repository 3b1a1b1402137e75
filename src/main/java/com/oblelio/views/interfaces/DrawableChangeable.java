/*
 * Interface for a state view that takes a new picture through setDrawable.
 */
package com.oblelio.views.interfaces;

import android.graphics.drawable.Drawable;

/**
 * A state view whose picture can be replaced.
 */
public interface DrawableChangeable {
    void setDrawable(Drawable drawable);
}
