/*
 * Shows one test inside a VIP topic unit as a child row: the test name with a smaller progress
 * line below it, a state icon and a left timeline marker. The constructor inflates and binds the
 * views. bind stores the test, its unit, a first flag and the permission bridge, and updateViews
 * builds the row from them, so bind must come first. Permission picks the icon and the name's
 * colour, while the test's last-record flag switches between that icon and the continue label.
 */
package com.sytatia.shell3.topic.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class VipTopicChildrenViewHolder extends BaseViewHolder2 {

    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tb_right)
    ImageView mTbRight;
    @BindView(R.id.tb_left_top)
    ImageView mTbLeftTop;
    @BindView(R.id.tb_left_center)
    ImageView mTbLeftCenter;
    @BindView(R.id.tb_left_bottom)
    ImageView mTbLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;
    @BindView(R.id.tv_continue)
    TextView mTvContinue;

    private TopicUnit.Test topicTest;
    private TopicUnit topicUnit;
    private IAppInfoBridge appInfoBridge;
    /**
     * Passed in through bind; when true, the lower connector of the left marker is hidden.
     */
    private boolean first;

    public VipTopicChildrenViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getView());
    }

    @Override
    public void updateViews() {
        final int total = topicTest.getTotal();
        final boolean isVip = appInfoBridge.getUserPermission().isTopicVip();

        SpannableStringBuilder ssb = new SpannableStringBuilder(topicTest.getName());
        final TopicRecord record = topicTest.getDoTopicInfo();
        // With no record the progress reads zero of total; for example, total 10 gives the line "
        // 0/10" under the name.
        if (record == null) {
            SpannableString ss = new SpannableString("\n" + " " + "0" + "/" + total);
            // The true flag makes 12 a dip size, and both spans cover only the progress line, not
            // the name.
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
        } else {
            // The stored position counts from zero, so one is added: position 4 of 10 shows as
            // "5/10".
            SpannableString ss = new SpannableString("\n" + (record.getPosition() + 1) + "/" + total);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The progress line turns blue for the test holding the last record and stays gray
            // otherwise.
            if (topicTest.isLastTopicRecord()) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorBlue)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sh_textColorGray)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ssb.append(ss);
        }
        mTvCentre.setText(ssb);

        // 有权限就显示未做，没权限就只显示进度
        mTbRight.setVisibility(View.VISIBLE);
        mTvContinue.setVisibility(View.GONE);
        if (isVip) {
            mTbRight.setImageResource(R.drawable.sh_ic_topic_donot);
            // setTextColor sets the name's colour, while the progress line keeps its own colour
            // because its span overrides the base colour.
            mTvCentre.setTextColor(Color.parseColor("#202020"));
        } else {
            mTbRight.setImageResource(R.drawable.sh_ic_topic_canot);
            mTvCentre.setTextColor(Color.parseColor("#7a7a7a"));
        }
        // For the last-record test, the continue label replaces the right icon and the timeline
        // dot is drawn filled.
        if (topicTest.isLastTopicRecord()) {
            mTbRight.setVisibility(View.GONE);
            mTvContinue.setVisibility(View.VISIBLE);
            mTbLeftCenter.setImageResource(R.drawable.sh_circle_solid_blue);
        } else {
            mTbRight.setVisibility(View.VISIBLE);
            mTvContinue.setVisibility(View.GONE);
            mTbLeftCenter.setImageResource(R.drawable.sh_cirle_blue_small);
        }
        if (first) {
            mTbLeftBottom.setVisibility(View.INVISIBLE);
        } else {
            mTbLeftBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sh_item_viptopic_children;
    }

    public void bind(final TopicUnit topicUnit, final TopicUnit.Test topicTest, boolean first, final IAppInfoBridge appInfoBridge) {
        this.topicUnit = topicUnit;
        this.topicTest = topicTest;
        this.first = first;
        this.appInfoBridge = appInfoBridge;
    }
}
