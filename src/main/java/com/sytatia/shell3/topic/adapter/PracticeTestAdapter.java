/*
 * Keeps its own copy of the unit list plus an app info bridge. getChildView and getGroupView build
 * or reuse a VIP holder, bind the unit, its test and the bridge, then call updateViews. A list
 * that CommonUtil.isEmpty rejects never replaces the current units.
 */
package com.sytatia.shell3.topic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.topicentity.TopicUnit;
import com.tellenix.contract.util.CommonUtil;
import com.sytatia.shell3.topic.viewholder.VIPTopicParentViewHolder;
import com.sytatia.shell3.topic.viewholder.VipTopicChildrenViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of units, each with its tests as children.
 */
public class PracticeTestAdapter extends BaseExpandableListAdapter {

    /**
     * The caller's elements are copied into this final list, so later changes to the caller's list
     * do not show here until a setter runs.
     */
    private final List<TopicUnit> units = new ArrayList<TopicUnit>();
    boolean vipMode = false;
    private IAppInfoBridge bridge;

    public PracticeTestAdapter(List<TopicUnit> units, IAppInfoBridge bridge) {
        this.bridge = bridge;
        setUnitsWithBridge(units, bridge);
    }

    public void setUnits(List<TopicUnit> newUnits) {
        // When CommonUtil.isEmpty rejects the list, the old units stay and no refresh is sent, so
        // this method cannot clear the adapter.
        if (!CommonUtil.isEmpty(newUnits)) {
            // Clearing and refilling in place keeps the same list object, and notifyDataSetChanged
            // then redraws from it.
            units.clear();
            units.addAll(newUnits);
            notifyDataSetChanged();
        }
    }

    /**
     * The bridge is replaced only together with a non-empty list. The constructor keeps its bridge
     * even when it gets no units, for a later setUnits.
     */
    public void setUnitsWithBridge(List<TopicUnit> list, IAppInfoBridge mAppInfoBridge) {
        if (!CommonUtil.isEmpty(list)) {
            units.clear();
            bridge = mAppInfoBridge;
            units.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getTests() supplies the children, and each element is cast to Test, so another element
        // type throws ClassCastException.
        return (TopicUnit.Test) units.get(groupPosition).getTests().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the test's own id rather than its position. A test therefore keeps its id
        // when its place in the list changes.
        TopicUnit.Test test = (TopicUnit.Test) getChild(groupPosition, childPosition);
        return test.getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        VipTopicChildrenViewHolder childrenViewHolder;
        if (convertView == null) {
            childrenViewHolder = new VipTopicChildrenViewHolder(parent.getContext());
            convertView = childrenViewHolder.getView();
            convertView.setTag(childrenViewHolder);
        } else {
            childrenViewHolder = (VipTopicChildrenViewHolder) convertView.getTag();
        }
        TopicUnit.Test model = (TopicUnit.Test) getChild(groupPosition, childPosition);
        // The holder receives the parent unit and the shared bridge along with the test and the
        // last-child flag.
        childrenViewHolder.bind(units.get(groupPosition), model, isLastChild, bridge);
        childrenViewHolder.updateViews();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        TopicUnit unit = units.get(groupPosition);
        // A null unit counts as having no tests. CommonUtil.getSafeSize handles the tests list.
        return unit == null ? 0 : CommonUtil.getSafeSize(unit.getTests());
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
        // Group ids are positions. For example, the third unit has id 2 whatever it contains.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        VIPTopicParentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new VIPTopicParentViewHolder(parent.getContext());
            convertView = viewHolder.getView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VIPTopicParentViewHolder) convertView.getTag();
        }
        // the first group is marked as such for the parent view holder
        viewHolder.bind(units.get(groupPosition), isExpanded, bridge, groupPosition == 0);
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
