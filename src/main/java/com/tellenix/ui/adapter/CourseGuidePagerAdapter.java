/*
 * Adds no behaviour: the manager and the title-fragment pairs go straight to
 * FragmentTitlePagerAdapter, which turns them into pages and titles.
 */
package com.tellenix.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;

import com.tellenix.ui.adapter.pager.FragmentTitlePagerAdapter;

import java.util.List;

/**
 * The pages of a course's sales page (introduction, catalogue).
 */
public class CourseGuidePagerAdapter extends FragmentTitlePagerAdapter {
    public CourseGuidePagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> pages) {
        super(fm, pages);
    }
}
