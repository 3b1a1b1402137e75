/*
 * Shows units as expandable groups whose children are the unit's sections, each cast to
 * TopicChapter. Rows reuse holders kept in the view tag. Both group and child holders receive the
 * unit and an app info bridge, and each row is redrawn through updateViews. Units are copied into
 * an internal list, and a list that CommonUtil.isEmpty rejects is ignored.
 */
package com.sytatia.shell3.topic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.topicentity.TopicUnit;
import com.tellenix.contract.util.CommonUtil;
import com.sytatia.shell3.topic.viewholder.FreeTopicChildrenViewHolder;
import com.sytatia.shell3.topic.viewholder.FreeTopicParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元
 */

public class TopicUnitExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Copies of the caller's elements are kept in this final list, which the setters clear and
     * refill in place.
     */
    private final List<TopicUnit> units = new ArrayList<TopicUnit>();
    private IAppInfoBridge bridge;

    public TopicUnitExpandableAdapter(List<TopicUnit> list, IAppInfoBridge bridge) {
        // The bridge is stored only when the list is accepted. If the constructor gets a rejected
        // list, the bridge stays null until setUnitsWithBridge later succeeds.
        setUnitsWithBridge(list, bridge);
    }

    public void setUnits(List<TopicUnit> newUnits) {
        // A rejected list leaves the current units and sends no refresh. The bridge is never
        // changed here.
        if (!CommonUtil.isEmpty(newUnits)) {
            units.clear();
            units.addAll(newUnits);
            notifyDataSetChanged();
        }
    }

    public void setUnitsWithBridge(List<TopicUnit> units, IAppInfoBridge bridge) {
        if (!CommonUtil.isEmpty(units)) {
            this.units.clear();
            this.units.addAll(units);
            // The units and the bridge are both replaced before the single notifyDataSetChanged,
            // so the redraw sees both new values.
            this.bridge = bridge;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        TopicUnit unit = units.get(groupPosition);
        // Children are the unit's sections. A null unit or sections list throws
        // NullPointerException here.
        return unit.getSections().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        TopicUnit.TopicChapter chapter = (TopicUnit.TopicChapter) getChild(groupPosition, childPosition);
        // A null section gets id 0. Otherwise the id is the chapter's own id, not its position.
        return chapter == null ? 0 : chapter.getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        FreeTopicChildrenViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FreeTopicChildrenViewHolder(parent.getContext());
            convertView = viewHolder.getView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FreeTopicChildrenViewHolder) convertView.getTag();
        }
        // Each section is cast to TopicChapter, so another element type throws ClassCastException.
        TopicUnit.TopicChapter topicChapter = (TopicUnit.TopicChapter) getChild(groupPosition, childPosition);
        viewHolder.setData(units.get(groupPosition), topicChapter, isLastChild, bridge);
        viewHolder.updateViews();

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty unit list reports zero children before any position lookup.
        if (CommonUtil.isEmpty(units)) {
            return 0;
        }
        TopicUnit unit = units.get(groupPosition);
        // A null unit counts as having no sections. CommonUtil.getSafeSize handles the sections
        // list.
        return unit == null ? 0 : CommonUtil.getSafeSize(unit.getSections());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return units.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return CommonUtil.getSafeSize(units);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions. For example, the second unit has id 1.
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FreeTopicParentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FreeTopicParentViewHolder(parent.getContext());
            convertView = viewHolder.getView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FreeTopicParentViewHolder) convertView.getTag();
        }
        // Unlike the practice test adapter, no first-group flag is passed. The holder gets only
        // the unit, the expanded state and the bridge.
        viewHolder.bind(units.get(groupPosition), isExpanded, bridge);
        viewHolder.updateViews();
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
