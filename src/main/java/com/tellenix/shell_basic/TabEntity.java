/*
 * Immutable value for one tab: its title, unselected and selected icon resource ids, the fragment
 * it shows and the path used to look it up. It implements CustomTabEntity so it can be passed to
 * CommonTabLayout.setTabData, and its value-based equals and hashCode decide how
 * TabFragmentChangeManager compares, removes and finds tabs.
 */
package com.tellenix.shell_basic;

import android.support.v4.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;

import org.apache.commons.lang3.Validate;

public class TabEntity implements CustomTabEntity {

    private final String title;
    private final int icon;
    private final int selectedIcon;
    private final Fragment fragment;
    private final String path;


    /**
     * Validate.notNull throws NullPointerException for a null title, fragment or path; the icon
     * ids are not checked, so 0 is accepted.
     */
    public TabEntity(String title, int icon, int selectedIcon, Fragment fragment, String path) {
        Validate.notNull((Object) title);
        Validate.notNull(fragment);
        Validate.notNull((Object) path);
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.fragment = fragment;
        this.path = path;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    /**
     * Returns the constructor's icon argument; the selected state uses selectedIcon instead.
     */
    @Override
    public int getTabUnselectedIcon() {
        return icon;
    }

    /**
     * Equal only when all five fields match, so the same fragment under another title or path
     * counts as a different tab. Since the constructor rejects null title, fragment and path, the
     * null branches never fire for objects built here.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final TabEntity that = (TabEntity) o;

        if (icon != that.icon) return false;
        if (selectedIcon != that.selectedIcon) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (fragment != null ? !fragment.equals(that.fragment) : that.fragment != null)
            return false;
        return path != null ? path.equals(that.path) : that.path == null;

    }

    /**
     * Combines the same five fields that equals compares, with multiplier 31, so equal entities
     * hash alike as the HashSet in TabFragmentChangeManager.setNewData requires.
     */
    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + icon;
        result = 31 * result + selectedIcon;
        result = 31 * result + (fragment != null ? fragment.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TabEntity{");
        sb.append("title='").append(title).append('\'');
        sb.append(", icon=").append(icon);
        sb.append(", selectedIcon=").append(selectedIcon);
        sb.append(", fragment=").append(fragment);
        sb.append(", path='").append(path).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
