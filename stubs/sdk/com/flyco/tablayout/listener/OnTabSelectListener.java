// Stand-in for FlycoTabLayout (not served): told when a tab is tapped, with a separate call for tapping the tab already selected.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
