/*
 * Feeds an expandable list with a two-level tree: each AccurateTopic.Unit is a group, and the
 * entries of that unit's getList() are its children. Group and child rows are built by parent and
 * child view holders. Each holder is kept in its row view's tag, so a recycled row reuses its
 * holder and only rebinds data. The showFlag given at construction is passed unchanged to every
 * group row.
 */
package com.tellenix.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tellenix.bean.AccurateTopic;
import com.tellenix.ui.viewholder.AccurateChildViewHolder;
import com.tellenix.ui.viewholder.AccurateParentViewHolder;

import java.util.List;

@Deprecated
class AccurateUnitAdapter extends BaseExpandableListAdapter {

    /**
     * The list view's group indices go straight into this list, and its child indices go into each
     * unit's getList(), so any change to this data must be followed by a notify call.
     */
    private List<AccurateTopic.Unit> units;

    private boolean showFlag;

    public AccurateUnitAdapter(List<AccurateTopic.Unit> units,boolean showFlag) {
        this.units = units;
        this.showFlag = showFlag;
    }



    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return units.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child id is unique only within its group; a child id and a
        // group id can be equal.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so a new holder is created and
        // stored as the tag; the else branch reads that holder back from a reused row.
        AccurateChildViewHolder accurateChildViewHolder;
        if (convertView == null){
            accurateChildViewHolder=new AccurateChildViewHolder(parent.getContext());
            convertView=accurateChildViewHolder.getRootView();
            convertView.setTag(accurateChildViewHolder);
        }else{
            accurateChildViewHolder=(AccurateChildViewHolder)convertView.getTag();
        }
        accurateChildViewHolder.bindData(units.get(groupPosition).getList().get(childPosition),
                isLastChild);
        accurateChildViewHolder.refreshView();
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
        AccurateParentViewHolder accurateParentViewHolder;
        if (convertView==null){
            accurateParentViewHolder=new AccurateParentViewHolder(parent.getContext());
            convertView=accurateParentViewHolder.getRootView();
            convertView.setTag(accurateParentViewHolder);
        }else {
            accurateParentViewHolder=(AccurateParentViewHolder)convertView.getTag();
        }
        // isExpanded comes from the list view on each call, so the group row's look follows the
        // current expand state every time it is rebound.
        accurateParentViewHolder.bindData(units.get(groupPosition),isExpanded,showFlag);
        accurateParentViewHolder.refreshView();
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
