/*
 * Only forwards the fragment manager to FragmentPagerAdapter, so subclasses get its behaviour
 * unchanged: getItem runs only for a position whose fragment the manager does not hold yet.
 */
package com.tellenix.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the screens' fragment pagers: each page keeps its fragment once created, and subclasses
 * supply the pages through getItem and getCount.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
