/*
 * A ViewPager whose swipe paging can be switched off, and it is off by default. While invokeScroll
 * is true, both touch hooks return false, so the pager neither steals nor handles touches and
 * pages change only from code.
 */
package com.sytatia.shell3.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止viewpager左右滑动
 */

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return invokeScroll ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return invokeScroll ? false : super.onTouchEvent(ev);
    }

    private boolean invokeScroll = true;//true代表不能滑动

    public void setInvokeScroll(boolean invokeScroll) {
        this.invokeScroll = invokeScroll;
    }
}
