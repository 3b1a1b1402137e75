package com.tellenix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.tellenix.bean.xml.Exam;
import com.tellenix.bean.xml.Test;
import com.tellenix.contract.AppComponent;
import com.tellenix.enumerate.TopicRoleType;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试、历年真题、押题（旧版）：试卷组为组，组中的试卷为子项。每一行右侧视图（tb_right）的
 * tag 是该组对当前用户的 {@link TopicRole}（VIP 可做，需购买，分享解锁），每次绑定时按当前
 * 用户权限重新计算。
 */
public class VIPTopicAdapter extends BaseExpandableListAdapter {

    private List<Exam> exams = new ArrayList<>();

    public VIPTopicAdapter(List<Exam> exams) {
        setData(exams);
    }

    /**
     * The list is kept by reference, so a caller that refills it in place only needs to notify.
     */
    public void setData(List<Exam> data) {
        exams = data != null ? data : new ArrayList<Exam>();
        notifyDataSetChanged();
    }

    private static TopicRole roleOf(Context context, Exam exam) {
        boolean topicVip = AppComponent.obtain(context).getAppInfoBridge().getUserPermission().isTopicVip();
        return TopicRole.create(context, exam.getRole(), false, topicVip, exam.getId(),
                exam.getExtname(), exam.getExtsurl(), exam.getExtsdesc());
    }

    @Override
    public int getGroupCount() {
        return exams.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return exams.get(groupPosition).getTests().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return exams.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return exams.get(groupPosition).getTests().get(childPosition);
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
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder(parent.getContext());
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        Exam exam = exams.get(groupPosition);
        holder.bind(exam, isExpanded, roleOf(parent.getContext(), exam));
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
        Exam exam = exams.get(groupPosition);
        holder.bind(exam.getTests().get(childPosition), roleOf(parent.getContext(), exam), isLastChild);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 试卷组：名称、难度、总分；需分享解锁的组右侧显示"分享解锁"，需购买的显示"VIP"
     */
    private static class GroupHolder {
        final View rootView;
        final ImageView ivLeftTop;
        final ImageView ivLeftBottom;
        final TextView tvCentre;
        final TextView tvHardness;
        final TextView tvTotalScore;
        final TextView tbRight;

        GroupHolder(Context context) {
            rootView = View.inflate(context, R.layout.sh_item_viptopic_parent, null);
            ivLeftTop = rootView.findViewById(R.id.iv_left_top);
            ivLeftBottom = rootView.findViewById(R.id.iv_left_bottom);
            tvCentre = rootView.findViewById(R.id.tv_centre);
            tvHardness = rootView.findViewById(R.id.tv_hardness);
            tvTotalScore = rootView.findViewById(R.id.tv_total_score);
            tbRight = rootView.findViewById(R.id.tb_right);
        }

        void bind(Exam exam, boolean expanded, TopicRole role) {
            if (expanded) {
                ivLeftBottom.setVisibility(View.VISIBLE);
                ivLeftTop.setImageResource(R.drawable.sh_ic_minus_arrow);
            } else {
                ivLeftBottom.setVisibility(View.INVISIBLE);
                ivLeftTop.setImageResource(R.drawable.sh_ic_plus_with_arrow);
            }
            tvCentre.setText(exam.getName());
            tvHardness.setText("难度：" + exam.getHardness());
            tvTotalScore.setText("分数：" + exam.getScore());
            if (role.getTopicRoleType() == TopicRoleType.Share) {
                tbRight.setVisibility(View.VISIBLE);
                tbRight.setText("分享解锁");
            } else if (role.getTopicRoleType() == TopicRoleType.Pay) {
                tbRight.setVisibility(View.VISIBLE);
                tbRight.setText("VIP");
            } else {
                tbRight.setVisibility(View.GONE);
            }
            tbRight.setTag(role);
        }
    }

    /**
     * 一套试卷：名称和做题进度，可做的为深色并显示未做图标，锁定的为灰色
     */
    private static class ChildHolder {
        final View rootView;
        final ImageView tbLeftBottom;
        final ImageView tbLeftCenter;
        final TextView tvCentre;
        final TextView tvContinue;
        final ImageView tbRight;

        ChildHolder(Context context) {
            rootView = View.inflate(context, R.layout.sh_item_viptopic_children, null);
            tbLeftBottom = rootView.findViewById(R.id.tb_left_bottom);
            tbLeftCenter = rootView.findViewById(R.id.tb_left_center);
            tvCentre = rootView.findViewById(R.id.tv_centre);
            tvContinue = rootView.findViewById(R.id.tv_continue);
            tbRight = rootView.findViewById(R.id.tb_right);
        }

        void bind(Test test, TopicRole role, boolean isLastChild) {
            Context context = rootView.getContext();
            SpannableStringBuilder sp = new SpannableStringBuilder(test.getName());
            DoTopicInfo record = test.getDoTopicInfo();
            String progress = record == null
                    ? "\n 0/" + test.getTotal()
                    : "\n" + (record.getPosition() + 1) + "/" + test.getTotal();
            SpannableString ss = new SpannableString(progress);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray)),
                    0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.append(ss);
            tvCentre.setText(sp);
            boolean unlocked = role.isUnlocked();
            tvCentre.setTextColor(Color.parseColor(unlocked ? "#202020" : "#7a7a7a"));
            tbRight.setImageResource(unlocked ? R.drawable.sh_ic_topic_donot : R.drawable.sh_ic_topic_canot);
            tbRight.setVisibility(View.VISIBLE);
            tbRight.setTag(role);
            tvContinue.setVisibility(View.GONE);
            tbLeftCenter.setImageResource(R.drawable.sh_cirle_blue_small);
            tbLeftBottom.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
