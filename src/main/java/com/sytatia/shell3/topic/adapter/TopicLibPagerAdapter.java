/*
 * Adds nothing to TitledFragmentPagerAdapter. It passes the fragment manager and titled pages
 * straight through, so the pager behaves exactly like its parent.
 */
package com.sytatia.shell3.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;

import java.util.List;

public class TopicLibPagerAdapter extends TitledFragmentPagerAdapter {

    public TopicLibPagerAdapter(FragmentManager fm, List<Pair<CharSequence, Fragment>> pairs) {
        super(fm, pairs);
    }

}
