/*
 * Draws dividers between RecyclerView items by passing orientation, size and colour to the parent
 * class, with its last two arguments fixed at 0.
 */
package com.tellenix.ui.view;

import android.content.Context;

/**
 * Solid colour dividers between RecyclerView items; it is
 * {@link com.bokecc.dwlivedemo_new.recycle.DividerItemDecoration2} without side padding.
 */
public class DividerItemDecoration2 extends com.bokecc.dwlivedemo_new.recycle.DividerItemDecoration2 {

    /**
     * @param orientation  0: a line below each item; 1: a line right of each item
     * @param dividerSize  the line thickness in pixels
     * @param dividerColor the line colour
     */
    public DividerItemDecoration2(Context context, int orientation, int dividerSize, int dividerColor) {
        super(context, orientation, dividerSize, dividerColor, 0, 0);
    }
}
