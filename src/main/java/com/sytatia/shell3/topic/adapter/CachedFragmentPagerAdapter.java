/*
 * Keeps a position-to-fragment map beside FragmentStatePagerAdapter. Other code can then reach a
 * pager page's fragment by position. instantiateItem adds an entry and destroyItem removes it, so
 * the map holds only pages currently attached.
 */
package com.sytatia.shell3.topic.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CachedFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only live pages. getFragment returns null for a position that was never built or has
     * been destroyed.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public CachedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Nullable
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * The live map itself is returned, so callers see later changes and may modify it.
     */
    public SparseArray<Fragment> getFragments() {
        return fragments;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The entry is dropped after the superclass destroys the page, so the map matches what the
        // pager still holds.
        fragments.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment it restored or already has instead of a new one.
        // Recording its result keeps the map pointing at the fragment really shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }
}
