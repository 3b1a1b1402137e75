/*
 * Narrows the tab indicator by reaching into TabLayout's private tab strip through reflection and
 * giving every tab view fixed side margins, converted from dp to pixels. Because the indicator
 * spans a tab view, shrinking the view shrinks the indicator. setIndicatorMargin must run after
 * the tabs are added, since only tabs already in the strip get the new layout params.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * TabLayout whose indicator can be narrowed: the tab views get side margins, and the indicator,
 * which spans a tab view, shrinks with them.
 */
public class MyTabLayout extends TabLayout {
    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the left and right margin (dp) of every tab. The tab strip is a private field of
     * TabLayout, hence the reflection exceptions.
     */
    public void setIndicatorMargin(int leftDip, int rightDip) throws NoSuchFieldException, IllegalAccessException {
        // Tries slidingTabIndicator first and falls back to mTabStrip; if neither field exists,
        // the second NoSuchFieldException reaches the caller.
        Field stripField;
        try {
            stripField = TabLayout.class.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            stripField = TabLayout.class.getDeclaredField("mTabStrip");
        }
        stripField.setAccessible(true);
        ViewGroup strip = (ViewGroup) stripField.get(this);
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 keeps the tabs sharing the strip evenly, and the margins
            // come out of each share. For example, 20 dp per side at density 2 takes 40 px from
            // each side of every tab.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
