/*
 * Shows units as expandable groups with their chapters as children. Each row reuses a holder kept
 * in the view's tag. The holder gets the data, then updateViews refreshes its display. Group rows
 * also receive the expanded state and the checkable flag given at construction.
 */
package com.sytatia.shell3.topic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tellenix.shell_basic.bean.AccurateTopic;
import com.sytatia.shell3.topic.viewholder.AccurateChildViewHolder;
import com.sytatia.shell3.topic.viewholder.AccurateParentViewHolder;

import java.util.List;

public class AccurateTopicAdapter extends BaseExpandableListAdapter {
    /**
     * The list is stored by reference, not copied. Changes the caller makes show up only after the
     * list widget refreshes, and this class never calls notifyDataSetChanged.
     */
    private List<AccurateTopic.Unit> units;
    /**
     * The flag is fixed at construction and passed to every group holder.
     */
    private boolean checkable;

    public AccurateTopicAdapter(List<AccurateTopic.Unit> units, boolean checkable) {
        this.units = units;
        this.checkable = checkable;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each unit's getList() supplies the children. A null unit or list here throws
        // NullPointerException.
        return units.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions inside the group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AccurateChildViewHolder holder;
        // A new row creates its holder once and stores it as the tag. A recycled row reads it
        // back, and the cast holds only for views this method created.
        if (convertView == null) {
            holder = new AccurateChildViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (AccurateChildViewHolder) convertView.getTag();
        }
        // Each element of getList() is cast to Chapter, so any other element type throws
        // ClassCastException.
        holder.setData((AccurateTopic.Unit.Chapter) units.get(groupPosition).getList().get(childPosition), isLastChild);
        holder.updateViews();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return units.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return units.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return units.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AccurateParentViewHolder holder;
        if (convertView == null) {
            holder = new AccurateParentViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (AccurateParentViewHolder) convertView.getTag();
        }
        holder.setData(units.get(groupPosition), isExpanded, checkable);
        holder.updateViews();
        return convertView;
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
