/*
 * An expandable list whose groups are Exam objects and whose children are their Test papers. As in
 * the chapter adapter, roleOf computes a role on every bind from the current topic VIP flag, here
 * with false as the third argument. Group rows use the private GroupHolder, which shows the expand
 * icons, name, hardness, score and a right-hand label chosen by role type. Child rows reuse
 * TopicChildHolder with the VIP children layout and then recolour the text by unlock state. Both
 * the group's and the child's right-hand views carry the role as their tag.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.xml.Exam;
import com.tellenix.bean.xml.Test;
import com.tellenix.contract.AppComponent;
import com.tellenix.enumerate.TopicRoleType;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 模拟考试、历年真题、押题（旧版）：试卷组为组，组中的试卷为子项。每一行右侧视图（tb_right）的
 * tag 是该组对当前用户的 {@link TopicRole}（VIP 可做，需购买，分享解锁），每次绑定时按当前
 * 用户权限重新计算。
 */
public class VIPTopicAdapter extends GroupChildrenAdapter<Exam, Test> {

    public VIPTopicAdapter(List<Exam> exams) {
        super(exams);
    }

    @Override
    protected List<Test> childrenOf(Exam exam) {
        return exam.getTests();
    }

    /**
     * Passes false as the third argument, where TopicGroupAdapter passes true.
     */
    private static TopicRole roleOf(Context context, Exam exam) {
        boolean topicVip = AppComponent.obtain(context).getAppInfoBridge().getUserPermission().isTopicVip();
        return TopicRole.create(context, exam.getRole(), false, topicVip, exam.getId(),
                exam.getExtname(), exam.getExtsurl(), exam.getExtsdesc());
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
        Exam exam = groups.get(groupPosition);
        // The holder is kept in the row's tag so convertView can be reused; the role is recomputed
        // on each bind.
        holder.bind(exam, isExpanded, roleOf(parent.getContext(), exam));
        return convertView;
    }

    /**
     * 一套试卷：可做的为深色并显示未做图标，锁定的为灰色
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TopicChildHolder holder;
        if (convertView == null) {
            holder = new TopicChildHolder(parent.getContext(), R.layout.sh_item_viptopic_children);
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (TopicChildHolder) convertView.getTag();
        }
        Exam exam = groups.get(groupPosition);
        // The child is read straight from exam.getTests(), the same list childrenOf returns.
        Test test = exam.getTests().get(childPosition);
        TopicRole role = roleOf(parent.getContext(), exam);
        holder.bind(test.getName(), test.getDoTopicInfo(), test.getTotal(), role, isLastChild);
        // Set after bind. The colour affects only the name, because the progress text keeps its
        // own ForegroundColorSpan colour, which wins over the TextView's colour.
        holder.tvCentre.setTextColor(Color.parseColor(role.isUnlocked() ? "#202020" : "#7a7a7a"));
        return convertView;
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
        /**
         * A TextView here, while in child rows the tb_right view is an ImageView; both carry the
         * role tag.
         */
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
            // Expanded shows the lower connector and the minus icon. Collapsed hides the connector
            // with INVISIBLE, keeping its space, and shows the plus icon.
            if (expanded) {
                ivLeftBottom.setVisibility(View.VISIBLE);
                ivLeftTop.setImageResource(R.drawable.sh_ic_minus_arrow);
            } else {
                ivLeftBottom.setVisibility(View.INVISIBLE);
                ivLeftTop.setImageResource(R.drawable.sh_ic_plus_with_arrow);
            }
            tvCentre.setText(exam.getName());
            // For example, hardness 3 gives "难度：3" and score 100 gives "分数：100".
            tvHardness.setText("难度：" + exam.getHardness());
            tvTotalScore.setText("分数：" + exam.getScore());
            // Only the Share and Pay role types show a label; any other type hides it with GONE.
            if (role.getTopicRoleType() == TopicRoleType.Share) {
                tbRight.setVisibility(View.VISIBLE);
                tbRight.setText("分享解锁");
            } else if (role.getTopicRoleType() == TopicRoleType.Pay) {
                tbRight.setVisibility(View.VISIBLE);
                tbRight.setText("VIP");
            } else {
                tbRight.setVisibility(View.GONE);
            }
            // Set in every branch so a reused row never keeps an older role.
            tbRight.setTag(role);
        }
    }
}
