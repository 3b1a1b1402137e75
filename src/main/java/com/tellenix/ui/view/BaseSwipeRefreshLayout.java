/*
 * Adds no behaviour: both constructors pass straight through to ESSwipeRefreshLayout, so layouts
 * naming this class get that same pull-to-refresh layout.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;

/**
 * The app's pull-to-refresh layout under the name the ui layouts use; it is
 * {@link ESSwipeRefreshLayout}.
 */
public class BaseSwipeRefreshLayout extends ESSwipeRefreshLayout {

    public BaseSwipeRefreshLayout(Context context) {
        super(context);
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
