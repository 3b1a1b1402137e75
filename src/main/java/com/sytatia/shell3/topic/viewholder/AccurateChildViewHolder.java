/*
 * Renders one chapter row of an accurate-topic list. setData stores the chapter and a flag for
 * hiding the bottom connector. updateViews must run after it, because it reads the chapter without
 * a null check. The centre text is the chapter name plus a small progress counter on a new line.
 * The chapter flagged by isLastTopicRocord shows a continue label and a solid marker in place of
 * the right icon.
 */
package com.sytatia.shell3.topic.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.contract.topicentity.topicinfo.TopicRecord;
import com.tellenix.shell_basic.bean.AccurateTopic;
import com.sytatia.shell3.R;

public class AccurateChildViewHolder extends BaseViewHolder2 {
    @BindView(R.id.tb_left_top)
    ImageView mTbLeftTop;
    @BindView(R.id.tb_left_center)
    ImageView mTbLeftCenter;
    @BindView(R.id.tb_left_bottom)
    ImageView mTbLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;
    //中央除了显示标题之外还显示做题进度
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tv_continue)
    TextView mTvContinue;
    @BindView(R.id.tb_right)
    ImageView mTbRight;


    private AccurateTopic.Unit.Chapter chapter;
    /**
     * When true, the bottom connector is hidden with INVISIBLE, so it still takes its space and
     * the row layout does not shift.
     */
    private boolean bottomHidden;

    public AccurateChildViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.sh_item_viptopic_children;
    }

    @Override
    public void updateViews() {
        int total = chapter.getTotal();
        if (bottomHidden) {
            mTbLeftBottom.setVisibility(View.INVISIBLE);
        } else {
            mTbLeftBottom.setVisibility(View.VISIBLE);
        }
        // The right icon and its scale type are set on every call; the branch at the end then
        // decides whether the icon is visible.
        mTbRight.setImageResource(R.drawable.sh_ic_topic_donot);
        mTbRight.setScaleType(ImageView.ScaleType.CENTER);

        SpannableStringBuilder sp = new SpannableStringBuilder(chapter.getCharpterName());
        TopicRecord topicRecord = chapter.getDoTopicInfo();
        // With no record, the counter reads 0 in gray, with a space after the line break. For a
        // total of 20, the appended text is "\n 0/20".
        if (topicRecord == null) {
            SpannableString ss = new SpannableString("\n 0/" + total + "");
            // An AbsoluteSizeSpan of 11 with dip set to true sizes the counter at 11
            // density-independent pixels, separate from the name's size.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
            ss.setSpan(sizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray));
            ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.append(ss);
        } else {
            // The record's position plus one is shown: position 4 with a total of 20 gives
            // "\n5/20".
            int currentIndex = topicRecord.getPosition() + 1;
            SpannableString ss = new SpannableString("\n" + currentIndex + "/" + total);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
            ss.setSpan(sizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the flagged chapter's counter is blue; other counters stay gray, as in the
            // no-record case.
            if (chapter.isLastTopicRocord()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorBlue));
                ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray));
                ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            sp.append(ss);
        }
        mTvCentre.setText(sp);
        // The same flag swaps the right icon for the continue label and the small circle for a
        // solid one. Both branches set all three views, so nothing from an earlier bind remains.
        if (chapter.isLastTopicRocord()) {
            mTbRight.setVisibility(View.GONE);
            mTvContinue.setVisibility(View.VISIBLE);
            mTbLeftCenter.setImageResource(R.drawable.sh_circle_solid_blue);
        } else {
            mTbRight.setVisibility(View.VISIBLE);
            mTvContinue.setVisibility(View.GONE);
            mTbLeftCenter.setImageResource(R.drawable.sh_cirle_blue_small);
        }
    }

    public void setData(AccurateTopic.Unit.Chapter chapter, boolean bottomHidden) {
        this.chapter = chapter;
        this.bottomHidden = bottomHidden;
    }
}
