package com.tellenix.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.contract.AppComponent;
import com.tellenix.ui.viewholder.FreeTopicParentViewHolder;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习（旧版）：单元为组，单元中的章为子项。每一行右侧视图（tb_right）的 tag 是该单元对当前
 * 用户的 {@link TopicRole}，点击时按它决定打开练习还是分享解锁；权限在每次绑定时重新计算，
 * 所以分享或开通 VIP 后刷新列表即可看到解锁。
 */
public class TopicGroupAdapter extends BaseExpandableListAdapter {

    private List<UnitTopicBean> units = new ArrayList<>();

    public TopicGroupAdapter(List<UnitTopicBean> units) {
        setData(units);
    }

    /**
     * The list is kept by reference, so a caller that refills it in place only needs to notify.
     */
    public void setData(List<UnitTopicBean> data) {
        units = data != null ? data : new ArrayList<UnitTopicBean>();
        notifyDataSetChanged();
    }

    private static TopicRole roleOf(Context context, UnitTopicBean unit) {
        boolean topicVip = AppComponent.obtain(context).getAppInfoBridge().getUserPermission().isTopicVip();
        return TopicRole.create(context, unit.getRole(), true, topicVip, unit.getId(),
                unit.getExtname(), unit.getExtsurl(), unit.getExtsdesc());
    }

    @Override
    public int getGroupCount() {
        return units.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return units.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return units.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return units.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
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
        UnitTopicBean unit = units.get(groupPosition);
        TopicRole role = roleOf(parent.getContext(), unit);
        holder.bindData(unit, isExpanded, role);
        holder.refreshView();
        convertView.findViewById(R.id.tb_right).setTag(role);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder(parent.getContext());
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        UnitTopicBean unit = units.get(groupPosition);
        TopicRole role = roleOf(parent.getContext(), unit);
        holder.bind(unit.getItems().get(childPosition), role, isLastChild);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 一章：章名和做题进度，右侧图标表示能否直接练习
     */
    private static class ChildHolder {
        final View rootView;
        final ImageView tbLeftBottom;
        final ImageView tbLeftCenter;
        final TextView tvCentre;
        final TextView tvContinue;
        final ImageView tbRight;

        ChildHolder(Context context) {
            rootView = View.inflate(context, R.layout.sh_item_freetopic_children, null);
            tbLeftBottom = rootView.findViewById(R.id.tb_left_bottom);
            tbLeftCenter = rootView.findViewById(R.id.tb_left_center);
            tvCentre = rootView.findViewById(R.id.tv_centre);
            tvContinue = rootView.findViewById(R.id.tv_continue);
            tbRight = rootView.findViewById(R.id.tb_right);
        }

        void bind(TKItem item, TopicRole role, boolean isLastChild) {
            Context context = rootView.getContext();
            SpannableStringBuilder sp = new SpannableStringBuilder(item.getName());
            DoTopicInfo record = item.getDoTopicInfo();
            // 没有记录时为 0/总数，有记录时为 (位置+1)/总数
            String progress = record == null
                    ? "\n 0/" + item.getTotal()
                    : "\n" + (record.getPosition() + 1) + "/" + item.getTotal();
            SpannableString ss = new SpannableString(progress);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray)),
                    0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.append(ss);
            tvCentre.setText(sp);
            tbLeftBottom.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
            tbLeftCenter.setImageResource(R.drawable.sh_cirle_blue_small);
            tvContinue.setVisibility(View.GONE);
            tbRight.setVisibility(View.VISIBLE);
            tbRight.setImageResource(role.isUnlocked() ? R.drawable.sh_ic_topic_donot : R.drawable.sh_ic_topic_canot);
            tbRight.setTag(role);
        }
    }
}
