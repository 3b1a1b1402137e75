/*
 * Gives the pull-to-refresh layout, which can refresh from the top or the bottom, one spinner
 * colour taken from colorPrimary; both constructors call init, so instances from XML and from code
 * look the same.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.sytatia.escode.R;

/**
 * The app's SwipyRefreshLayout (pull from the top or the bottom), with the app's spinner colour.
 */
public class MySwipyRefreshLayout extends SwipyRefreshLayout {

    public MySwipyRefreshLayout(Context context) {
        super(context);
        init();
    }

    public MySwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // getColor resolves the resource id to an ARGB value, which is what setColorSchemeColors
        // expects rather than a resource id.
        setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }
}
