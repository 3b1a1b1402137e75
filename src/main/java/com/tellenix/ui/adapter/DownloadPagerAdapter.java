/*
 * Feeds the download centre's ViewPager. Position 0 builds the downloaded list and any other
 * position builds the downloading list. TITLES supplies both the page count and the tab labels, so
 * the two stay the same length.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tellenix.ui.fragment.VideoDownloadedFragment;
import com.tellenix.ui.fragment.VideoDownloadingFragment;

/**
 * The two pages of the download centre: finished downloads (0) and running ones (1).
 */
public class DownloadPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"已下载", "下载中"};

    public DownloadPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made only when FragmentPagerAdapter has none for the position;
        // getCount keeps positions to 0 and 1.
        return position == 0 ? VideoDownloadedFragment.newInstance() : VideoDownloadingFragment.newInstance();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be below TITLES.length; the pager stays within getCount, so 0 and 1
        // are the only values.
        return TITLES[position];
    }
}
