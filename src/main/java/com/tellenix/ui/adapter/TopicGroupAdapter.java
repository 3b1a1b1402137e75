/*
 * An expandable list whose groups are units and whose children are the units' TKItem chapters.
 * Group and child rows both compute a TopicRole fresh through roleOf, which reads the current
 * topic VIP flag from AppComponent, so no role is kept between binds. Group rows use
 * FreeTopicParentViewHolder and child rows TopicChildHolder. Each holder is stored as the row
 * view's tag so convertView can be reused, while the tb_right view's tag holds the role.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.contract.AppComponent;
import com.tellenix.ui.viewholder.FreeTopicParentViewHolder;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 章节练习（旧版）：单元为组，单元中的章为子项。每一行右侧视图（tb_right）的 tag 是该单元对当前
 * 用户的 {@link TopicRole}，点击时按它决定打开练习还是分享解锁；权限在每次绑定时重新计算，
 * 所以分享或开通 VIP 后刷新列表即可看到解锁。
 */
public class TopicGroupAdapter extends GroupChildrenAdapter<UnitTopicBean, TKItem> {

    public TopicGroupAdapter(List<UnitTopicBean> units) {
        super(units);
    }

    @Override
    protected List<TKItem> childrenOf(UnitTopicBean unit) {
        return unit.getItems();
    }

    /**
     * Passes true as the third argument, where VIPTopicAdapter passes false. The unit's own role
     * and its id and ext fields are also passed.
     */
    private static TopicRole roleOf(Context context, UnitTopicBean unit) {
        boolean topicVip = AppComponent.obtain(context).getAppInfoBridge().getUserPermission().isTopicVip();
        return TopicRole.create(context, unit.getRole(), true, topicVip, unit.getId(),
                unit.getExtname(), unit.getExtsurl(), unit.getExtsdesc());
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FreeTopicParentViewHolder holder;
        if (convertView == null) {
            holder = new FreeTopicParentViewHolder(parent.getContext());
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (FreeTopicParentViewHolder) convertView.getTag();
        }
        UnitTopicBean unit = groups.get(groupPosition);
        // Computed on every bind, so a permission change shows up as soon as the list redraws.
        TopicRole role = roleOf(parent.getContext(), unit);
        holder.bindData(unit, isExpanded, role);
        // bindData is followed by refreshView, and the role tag is set only after both.
        holder.refreshView();
        // The tag is set on the tb_right view found in this row, apart from the holder, so a
        // reused row always carries the role of the unit now bound.
        convertView.findViewById(R.id.tb_right).setTag(role);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TopicChildHolder holder;
        if (convertView == null) {
            holder = new TopicChildHolder(parent.getContext(), R.layout.sh_item_freetopic_children);
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (TopicChildHolder) convertView.getTag();
        }
        UnitTopicBean unit = groups.get(groupPosition);
        // The child is read straight from unit.getItems(), the same list childrenOf returns.
        TKItem item = unit.getItems().get(childPosition);
        // Every child of a unit gets the unit's role. roleOf runs once per child, so the
        // permission lookup repeats for each row.
        holder.bind(item.getName(), item.getDoTopicInfo(), item.getTotal(), roleOf(parent.getContext(), unit), isLastChild);
        return convertView;
    }
}
