/*
 * A linear layout manager whose default child layout params are a quarter of the RecyclerView's
 * width and its full height, so four children inflated without params fill the width.
 */
package com.sytatia.shell3.news;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

class QuarterWidthLayoutManager extends LinearLayoutManager {
    private final RecyclerView recyclerView;

    public QuarterWidthLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Integer division: a 1081-pixel-wide list gives 270-pixel children, and before layout a
        // width of 0 gives 0.
        int width = recyclerView.getWidth() / 4;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        return layoutParams;
    }
}
