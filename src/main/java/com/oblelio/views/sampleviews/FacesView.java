/*
 * Abstract base for state views: subclasses build their children in init and shift their visible
 * content with setContentMargin.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base of the views a state-switching layout shows for one state. Subclasses build their children
 * in {@link #init()}, which the constructor calls.
 */
public abstract class FacesView extends RelativeLayout {

    public FacesView(Context context) {
        super(context);
        // init is called from this superclass constructor, so when it runs, the subclass's field
        // initializers and constructor body have not run yet.
        init();
    }

    protected abstract void init();

    /**
     * Moves the visible content this many pixels from its default place.
     */
    public abstract void setContentMargin(int topMargin);
}
