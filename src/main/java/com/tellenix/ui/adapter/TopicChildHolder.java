/*
 * A row holder for one child, used by both the chapter adapter and the exam adapter with different
 * layouts. bind writes the name followed by a smaller gray progress line and hides the connector
 * under the last child. It also picks the right-hand icon from role.isUnlocked and stores the role
 * as that view's tag. Every view is set on each bind, so a reused row keeps nothing from its
 * previous child.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.sytatia.escode.R;

/**
 * 一个子项（一章或一套试卷）：名称和做题进度，右侧图标表示能否直接练习；右侧视图的 tag 是
 * 所在组的 {@link TopicRole}。
 */
class TopicChildHolder {
    final View rootView;
    final ImageView tbLeftBottom;
    final ImageView tbLeftCenter;
    final TextView tvCentre;
    final TextView tvContinue;
    final ImageView tbRight;

    TopicChildHolder(Context context, @LayoutRes int layout) {
        // Inflated with no parent, so the root's layout_* attributes are not turned into layout
        // params here; the list view assigns its own.
        rootView = View.inflate(context, layout, null);
        tbLeftBottom = rootView.findViewById(R.id.tb_left_bottom);
        tbLeftCenter = rootView.findViewById(R.id.tb_left_center);
        tvCentre = rootView.findViewById(R.id.tv_centre);
        tvContinue = rootView.findViewById(R.id.tv_continue);
        tbRight = rootView.findViewById(R.id.tb_right);
    }

    void bind(String name, DoTopicInfo record, int total, TopicRole role, boolean isLastChild) {
        Context context = rootView.getContext();
        SpannableStringBuilder sp = new SpannableStringBuilder(name);
        // 没有记录时为 0/总数，有记录时为 (位置+1)/总数
        String progress = record == null
                ? "\n 0/" + total
                : "\n" + (record.getPosition() + 1) + "/" + total;
        SpannableString ss = new SpannableString(progress);
        // Both spans cover only the progress text, sized 12 in dip units because of true. The name
        // keeps the view's own size and colour.
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray)),
                0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append(ss);
        tvCentre.setText(sp);
        // INVISIBLE rather than GONE keeps the row's width the same for the last child.
        tbLeftBottom.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        tbLeftCenter.setImageResource(R.drawable.sh_cirle_blue_small);
        // Hidden on every bind so a reused row never shows it.
        tvContinue.setVisibility(View.GONE);
        tbRight.setVisibility(View.VISIBLE);
        tbRight.setImageResource(role.isUnlocked() ? R.drawable.sh_ic_topic_donot : R.drawable.sh_ic_topic_canot);
        tbRight.setTag(role);
    }
}
