/*
 * Keeps a list of TabEntity pages and shows one page's fragment in a container view at a time,
 * adding it on first use and hiding whichever others are visible. Selection always ends in
 * setFragment: navigate reaches it by path, setNewData after swapping the list, and a bound tab
 * layout on tap; each successful switch stores the index in mCurrentTab and calls the tab-change
 * listeners. setupWithTabLayout ties a CommonTabLayout both ways, so tab taps switch fragments and
 * data or tab changes update the layout. The constructor selects index 0, so the initial list must
 * not be empty.
 */
package com.tellenix.shell_basic;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

public class TabFragmentChangeManager {
    private final List<TabEntity> tabEntities = Collections.synchronizedList(new ArrayList<>());
    private final List<OnDataChangeListener> onDataChangeListeners = Collections.synchronizedList(new ArrayList<>());
    private final List<OnTabChangeListener> onTabChangeListeners = Collections.synchronizedList(new ArrayList<>());
    private final FragmentManager mFragmentManager;
    private final int mContainerViewId;
    /**
     * Starts at -1 and is set to a real index by the constructor's setFragment(0); getCurrentTab
     * would throw while it is still -1.
     */
    private int mCurrentTab = -1;

    public TabFragmentChangeManager(FragmentManager fragmentManager, int mContainerViewId,
                                    List<TabEntity> tabEntities) {

        Validate.notNull(fragmentManager);
        // Validate.noNullElements throws NullPointerException for a null list and
        // IllegalArgumentException for a null element.
        Validate.noNullElements((Iterable<TabEntity>) tabEntities);


        this.mFragmentManager = fragmentManager;
        this.mContainerViewId = mContainerViewId;
        this.tabEntities.addAll(tabEntities);

        //默认添加上第一个位置的 Fragment
        setFragment(0);
    }

    public TabEntity getCurrentTab() {
        // Looks the tab up by index in the current list, so after a list change it reflects
        // whatever now sits at mCurrentTab.
        return tabEntities.get(mCurrentTab);
    }

    public int getCurrentTabIndex() {
        return mCurrentTab;
    }

    private void notifyDataChange(List<TabEntity> newTabEntities) {
        for (OnDataChangeListener onDataChangeListener : onDataChangeListeners) {
            onDataChangeListener.onDataChange(newTabEntities);
        }
    }

    private void notifyTabChange(TabEntity currentTabEntity) {
        for (OnTabChangeListener onDataChangeListener : onTabChangeListeners) {
            onDataChangeListener.onPageSelected(currentTabEntity);

        }
    }

    /**
     * Throws RuntimeException when no tab's path passes the StringUtils.equalsIgnoreCase test.
     */
    public void navigate(String path) {
        Validate.notNull((Object) path);
        // The loop does not stop at the first match, so the last tab whose path matches
        // case-insensitively wins; with paths "home" and "Home", navigate("HOME") picks index 1.
        int index = -1;
        for (int i = 0; i < tabEntities.size(); i++) {
            if (StringUtils.equalsIgnoreCase(path, tabEntities.get(i).getPath())) {
                index = i;
            }
        }
        if (index < 0) {
            // Fills the $path placeholder with the requested path, e.g. "me" gives "me not find".
            throw new RuntimeException("$path not find".replace(
                    "$path",
                    path));
        }

        setFragment(index);
    }

    public void setFragment(int index) {
        // Only negative indexes are rejected here; an index at or past the list size fails in
        // tabEntities.get with IndexOutOfBoundsException before any transaction change.
        if (index < 0) {
            throw new RuntimeException("index must positive");
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        final TabEntity tabEntity = tabEntities.get(index);

        Fragment toBeSelectedFragment = tabEntity.getFragment();

        //设置选中的Fragment
        if (toBeSelectedFragment.isAdded()) {
            fragmentTransaction.show(toBeSelectedFragment);
        } else {
            fragmentTransaction.add(mContainerViewId,
                    toBeSelectedFragment, tabEntity.getPath());
        }


        //隐藏其余Fragment
        for (TabEntity item : tabEntities) {
            // Skips the selected tab by reference, not by equals.
            if (item == tabEntity) continue;

            // Only visible fragments are hidden; fragments never added are left alone.
            if (item.getFragment().isVisible()) {
                fragmentTransaction.hide(item.getFragment());
            }
        }
        // commitNowAllowingStateLoss runs the transaction synchronously and also after the state
        // is saved, so the fragments are switched before mCurrentTab and the listeners see the new
        // index.
        fragmentTransaction.commitNowAllowingStateLoss();
        mCurrentTab = index;
        notifyTabChange(getCurrentTab());
    }

    public void setNewData(List<TabEntity> data) {
        Validate.noNullElements((Iterable<TabEntity>) data);

        // Captured before the list is replaced, so its path can be looked up again in the new list
        // below.
        final TabEntity currentTabEntity = getCurrentTab();
        // isEqualCollection ignores order, so the same entries in a new order count as unchanged
        // and nothing is updated, not even the tab layout.
        if (!CollectionUtils.isEqualCollection(this.tabEntities, data)) {
            final List<TabEntity> oldData = new ArrayList<>(this.tabEntities);
            this.tabEntities.clear();
            this.tabEntities.addAll(data);
            // Data listeners see the new list before old fragments are removed and before a tab is
            // reselected.
            notifyDataChange(data);

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // Old entries minus new ones, using TabEntity.equals and hashCode; only these
            // fragments are removed from the FragmentManager.
            final HashSet<TabEntity> deletedOnes = new HashSet<>(oldData);
            deletedOnes.removeAll(this.tabEntities);

            if (CollectionUtils.isNotEmpty(oldData)) {
                for (TabEntity oldOne : deletedOnes) {
                    fragmentTransaction.remove(oldOne.getFragment());
                }
            }

            fragmentTransaction.commitNowAllowingStateLoss();

            // Reselects the previous tab by path if it survived; if navigate throws because the
            // path is gone, falls back to the first tab, which itself throws when the new list is
            // empty.
            try {
                navigate(currentTabEntity.getPath());
            } catch (Exception e) {
                setFragment(0);
            }
        }
    }

    /**
     * Each call adds another pair of listeners, so binding the same manager twice drives the
     * layout from both pairs.
     */
    public void setupWithTabLayout(@NonNull final CommonTabLayout commonTabLayout) {
        Validate.notNull(commonTabLayout);

        onDataChangeListeners.add(new OnDataChangeListener() {
            @Override
            public void onDataChange(List<TabEntity> data) {
                commonTabLayout.setTabData(new ArrayList<>(
                        CollectionUtils.collect(data,
                                new Transformer<TabEntity, CustomTabEntity>() {
                                    @Override
                                    public CustomTabEntity transform(TabEntity input) {
                                        return input;
                                    }
                                }
                        )));
            }
        });
        onTabChangeListeners.add(new OnTabChangeListener() {
            @Override
            public void onPageSelected(TabEntity tabEntity) {
                // indexOf relies on TabEntity.equals and returns -1 if the entity is not in the
                // list.
                final int index = tabEntities.indexOf(tabEntity);
                commonTabLayout.setCurrentTab(index);
            }
        });
        // Loads the current tabs into the layout right away, since the data listener only fires on
        // later setNewData calls.
        commonTabLayout.setTabData(new ArrayList<>(
                CollectionUtils.collect(tabEntities,
                        new Transformer<TabEntity, CustomTabEntity>() {
                            @Override
                            public CustomTabEntity transform(TabEntity input) {
                                return input;
                            }
                        }
                )));
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab switches the fragment, and setFragment then calls back
                // onPageSelected, which sets the same index on the layout.
                TabFragmentChangeManager.this.setFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Aligns the shown fragment with the layout's current tab, replacing the constructor's
        // index 0 if they differ.
        setFragment(commonTabLayout.getCurrentTab());

    }


    public interface OnDataChangeListener {
        void onDataChange(List<TabEntity> data);
    }

    public interface OnTabChangeListener {
        void onPageSelected(TabEntity currentTabEntity);
    }


}
