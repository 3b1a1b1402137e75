/*
 * Serves fixed pages to a ViewPager from a list of (title, fragment) pairs, reading the fragment
 * from second and the tab title from first.
 */
package com.tellenix.ui.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages given as (title, fragment) pairs, in list order.
 */
public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {
    private final List<Pair<String, Fragment>> pages;

    public FragmentTitlePagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> pages) {
        super(fm);
        // The list is copied, so later changes to the caller's list never change the page count
        // under the pager.
        this.pages = new ArrayList<>(pages);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return pages.get(position).second;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }
}
