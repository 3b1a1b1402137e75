/*
 * Subclass of ChangingFaces2 that adds nothing but its constructors and a way to read the current
 * status as a string.
 */
package com.oblelio.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The first state-switching layout; it works as {@link ChangingFaces2} and also tells the status
 * shown by name.
 */
public class ChangingFaces extends ChangingFaces2 {

    public ChangingFaces(Context context) {
        super(context);
    }

    public ChangingFaces(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangingFaces(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The name of the status shown, e.g. {@code ViewStatus.EmptyView.name()}.
     */
    public String getCurrentViewStatus() {
        // mCurrentStatus starts as SuccessView, and setViewStatus returns before it would assign a
        // null, so name() always has a status to read here.
        return mCurrentStatus.name();
    }
}
