/*
 * Backs a pager with a list of (title, fragment) pairs copied at construction. The page count,
 * each page's fragment and its tab title all come from that list. CachedFragmentPagerAdapter
 * tracks which fragments are currently attached.
 */
package com.sytatia.shell3.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;

import com.tellenix.contract.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题页面的适配器
 */
public class TitledFragmentPagerAdapter extends CachedFragmentPagerAdapter {
    private final ArrayList<Pair<CharSequence, Fragment>> pages = new ArrayList<Pair<CharSequence, Fragment>>();

    public TitledFragmentPagerAdapter(FragmentManager fm, List<Pair<CharSequence, Fragment>> pairs) {
        super(fm);
        // If CommonUtil.isEmpty rejects the pairs, the pager starts with zero pages.
        if (!CommonUtil.isEmpty(pairs)) {
            pages.clear();
            pages.addAll(pairs);
        }

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The same prebuilt fragment is returned for its position every time.
        return pages.get(position).second;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }
}
