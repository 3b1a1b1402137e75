/*
 * Holder for one chapter row of the older accurate-prediction list, inflated once in the
 * constructor with its child views kept in fields. Callers use it in two steps. bindData stores
 * the chapter and whether it is the last row. refreshView then builds the two-line text and sets
 * the connector and icons. getRootView returns the view to place in the list.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.bean.AccurateTopic;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.sytatia.escode.R;

/**
 * 精准押题（旧版）中的一章：章名和做题进度（做到第几题/总题数）。
 */
public class AccurateChildViewHolder {

    private final Context context;
    private final View rootView;
    private final ImageView mTbLeftBottom;
    private final ImageView mTbLeftCenter;
    private final TextView mTvCentre;
    private final TextView mTvContinue;
    private final ImageView mTbRight;

    private AccurateTopic.Unit.Chapter chapter;
    private boolean isLastChild;

    public AccurateChildViewHolder(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.sh_item_viptopic_children, null);
        mTbLeftBottom = rootView.findViewById(R.id.tb_left_bottom);
        mTbLeftCenter = rootView.findViewById(R.id.tb_left_center);
        mTvCentre = rootView.findViewById(R.id.tv_centre);
        mTvContinue = rootView.findViewById(R.id.tv_continue);
        mTbRight = rootView.findViewById(R.id.tb_right);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Only stores the values; nothing on screen changes until refreshView runs.
     */
    public void bindData(AccurateTopic.Unit.Chapter chapter, boolean isLastChild) {
        this.chapter = chapter;
        this.isLastChild = isLastChild;
    }

    /**
     * bindData 之后调用
     */
    public void refreshView() {
        // The chapter name forms the first line, and the progress string begins with a newline, so
        // it becomes the second line.
        SpannableStringBuilder sp = new SpannableStringBuilder(chapter.getCharpterName());
        DoTopicInfo record = chapter.getDoTopicInfo();
        // 没有记录时为 0/总数，有记录时为 (位置+1)/总数
        String progress = record == null
                ? "\n 0/" + chapter.getTotal()
                : "\n" + (record.getPosition() + 1) + "/" + chapter.getTotal();
        // Both spans cover only the progress string, so the chapter name keeps the TextView's own
        // size and colour. 11 with dip set to true means 11 dp. For example, position 4 of 20
        // topics shows 5/20, and the text with no record has a space before 0.
        SpannableString ss = new SpannableString(progress);
        ss.setSpan(new AbsoluteSizeSpan(11, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray)),
                0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append(ss);
        mTvCentre.setText(sp);
        // The last chapter hides its lower connector with INVISIBLE rather than GONE, so the line
        // ends there while the row keeps its layout.
        mTbLeftBottom.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        // The icons and the continue label are reset on every refresh, so the row always shows the
        // not-done icon and no continue label, whatever the record says.
        mTbLeftCenter.setImageResource(R.drawable.sh_cirle_blue_small);
        mTbRight.setImageResource(R.drawable.sh_ic_topic_donot);
        mTbRight.setVisibility(View.VISIBLE);
        mTvContinue.setVisibility(View.GONE);
    }
}
