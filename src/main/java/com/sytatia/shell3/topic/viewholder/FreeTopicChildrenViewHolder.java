/*
 * Renders one chapter row of a free-topic list. The right icon depends on the user's permission
 * and on the unit. setData must be called before updateViews, because updateViews dereferences the
 * unit, the chapter and the IAppInfoBridge without checks. The centre text is the chapter name in
 * black plus a progress counter at 12 dip. The chapter flagged by isLastTopicRecord gets a
 * continue label and a solid marker in place of the right icon.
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

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.topicentity.TopicUnit;
import com.tellenix.contract.topicentity.topicinfo.TopicRecord;
import com.sytatia.shell3.R;

public class FreeTopicChildrenViewHolder extends BaseViewHolder2 {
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


    private TopicUnit.TopicChapter chapter;
    private TopicUnit topicUnit;
    private boolean bottomHidden;

    /**
     * Used only to read the user's permission when choosing the right icon.
     */
    private IAppInfoBridge appInfoBridge;

    public FreeTopicChildrenViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.sh_item_freetopic_children;
    }

    @Override
    public void updateViews() {
        int total = chapter.getTotal();
        // The order of the checks matters. A topic VIP gets sh_ic_topic_donot even when the unit
        // needs sharing. Only a non-VIP user on a unit whose isNeedShare is true gets
        // sh_ic_topic_canot.
        if (appInfoBridge.getUserPermission().isTopicVip()) {
            mTbRight.setImageResource(R.drawable.sh_ic_topic_donot);
        } else if (topicUnit.isNeedShare()) {
            mTbRight.setImageResource(R.drawable.sh_ic_topic_canot);
        } else {
            mTbRight.setImageResource(R.drawable.sh_ic_topic_donot);
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(chapter.getName());
        // The name gets an explicit black span over its whole length. SPAN_EXCLUSIVE_EXCLUSIVE
        // stops that span from growing over the counter appended at its end, which carries its own
        // spans.
        int color = getView().getResources().getColor(R.color.sh_textBlack);
        sp.setSpan(new ForegroundColorSpan(color), 0, sp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TopicRecord topicRecord = chapter.getDoTopicInfo();
        if (topicRecord == null) {//0/total
            // For a total of 15 with no record, this appends "\n 0/15" in gray at 12 dip.
            SpannableString ss = new SpannableString("\n 0/" + total + "");
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
            ss.setSpan(sizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray));
            ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.append(ss);
        } else {//做到哪了
            // The record's position plus one is shown: position 2 with a total of 15 reads "3/15",
            // in blue only for the flagged chapter.
            int currentIndex = topicRecord.getPosition() + 1;
            SpannableString ss = new SpannableString("\n" + currentIndex + "/" + total);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
            ss.setSpan(sizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (chapter.isLastTopicRecord()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorBlue));
                ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray));
                ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sp.append(ss);
        }
        mTvCentre.setText(sp);

        // INVISIBLE keeps the bottom connector's space, so the row layout does not shift when it
        // is hidden.
        if (bottomHidden) {
            mTbLeftBottom.setVisibility(View.INVISIBLE);
        } else {
            mTbLeftBottom.setVisibility(View.VISIBLE);
        }

        //最后一次做的显示继续
        if (chapter.isLastTopicRecord()) {
            // In the flagged row, the icon chosen by the permission check is hidden, so that
            // choice is visible only on other rows.
            mTbRight.setVisibility(View.GONE);
            mTvContinue.setVisibility(View.VISIBLE);
            mTbLeftCenter.setImageResource(R.drawable.sh_circle_solid_blue);
        } else {
            mTbRight.setVisibility(View.VISIBLE);
            mTvContinue.setVisibility(View.GONE);
            mTbLeftCenter.setImageResource(R.drawable.sh_cirle_blue_small);
        }
    }

    /**
     * Only stores references; nothing is drawn until updateViews runs.
     */
    public void setData(TopicUnit topicUnit, TopicUnit.TopicChapter chapter, boolean bottomHidden, IAppInfoBridge appInfoBridge) {
        this.topicUnit = topicUnit;
        this.chapter = chapter;
        this.bottomHidden = bottomHidden;
        this.appInfoBridge = appInfoBridge;
    }
}
