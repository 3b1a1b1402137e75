/*
 * Supplies the quiz pager with a fixed number of TopicCellFragment pages, each built from its
 * position. instantiateItem and destroyItem keep a SparseArray of the fragments the pager
 * currently holds. Callers can then reach a live page by position through getFragment or
 * getFragments.
 */
package com.tellenix.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tellenix.ui.fragment.TopicCellFragment;

/**
 * 做题页面的分页：每一页是一个{@link TopicCellFragment}，页数在创建时固定。
 * The pages the pager currently holds can be read back by position.
 */
public class TopicPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixed at construction, so a different page count needs a new adapter.
     */
    private final int count;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public TopicPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return TopicCellFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem may return a fragment restored from saved state without calling
        // getItem. Recording its result here is therefore the only way restored pages enter the
        // map.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super destroys the page, so getFragment returns null for a page that is
        // being destroyed.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * 指定位置的页面，尚未创建或已销毁时为null
     */
    @Nullable
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * 当前持有的页面，按位置
     */
    public SparseArray<Fragment> getFragments() {
        // Returns the live map, not a copy; its contents change as pages are created and
        // destroyed.
        return fragments;
    }
}
