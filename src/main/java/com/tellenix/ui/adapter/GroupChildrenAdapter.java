/*
 * Backs an ExpandableListView with a list of groups, and the subclass's childrenOf supplies the
 * children of each group. Child counts and child lookups both go through childrenOf, so it must
 * give the same list each time for a group. Ids are plain positions.
 */
package com.tellenix.ui.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list over a list of groups, each holding a list of children; the positions are
 * the ids. Subclasses name a group's children and make the rows.
 */
public abstract class GroupChildrenAdapter<G, C> extends BaseExpandableListAdapter {

    protected List<G> groups;

    protected GroupChildrenAdapter(List<G> groups) {
        // A null list becomes an empty one, so the counts and lookups never meet null.
        this.groups = groups != null ? groups : new ArrayList<G>();
    }

    /**
     * The list is kept by reference, so a caller that refills it in place only needs to notify.
     */
    public void setData(List<G> data) {
        // Swapping the reference and notifying lets the view re-read every count and row.
        groups = data != null ? data : new ArrayList<G>();
        notifyDataSetChanged();
    }

    protected abstract List<C> childrenOf(G group);

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // childrenOf must not return null, since size() is called on its result straight away.
        return childrenOf(groups.get(groupPosition)).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return childrenOf(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its position within its group, so children of different groups share
        // ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
