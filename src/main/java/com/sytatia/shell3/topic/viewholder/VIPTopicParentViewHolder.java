/*
 * Shows a VIP topic unit as an expandable group row with its name, hardness and score. The
 * constructor inflates and binds the views. bind stores the unit, the expansion state, the
 * permission bridge and a showUnlock flag, and updateViews then reads them, so bind must come
 * first. Unlike the free row, the right slot here is a text label rather than an arrow.
 */
package com.sytatia.shell3.topic.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.topicentity.TopicUnit;
import com.sytatia.shell3.R;

public class VIPTopicParentViewHolder extends BaseViewHolder2 {

    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tv_hardness)
    TextView mTvHardness;
    @BindView(R.id.tv_total_score)
    TextView mTvTotalScore;
    @BindView(R.id.tb_right)
    TextView mTvRight;
    @BindView(R.id.iv_left_top)
    ImageView mIvLeftTop;
    @BindView(R.id.iv_left_bottom)
    ImageView mIvLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;

    private TopicUnit topicUnit;
    private boolean expanded;
    private IAppInfoBridge appInfoBridge;
    /**
     * Set by the caller through bind; the unlock label can appear only when this is true.
     */
    private boolean showUnlock;

    public VIPTopicParentViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getView());
    }

    @Override
    public void updateViews() {
        final boolean isVip = appInfoBridge.getUserPermission().isTopicVip();
        if (expanded) {
            mIvLeftBottom.setVisibility(View.VISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_minus_arrow);
        } else {
            // INVISIBLE rather than GONE keeps the lower connector's space in the layout when the
            // row is collapsed.
            mIvLeftBottom.setVisibility(View.INVISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_plus_with_arrow);
        }
        mTvCentre.setText(topicUnit.getName());
        mTvHardness.setText("难度：" + topicUnit.getHardness());
        mTvTotalScore.setText("分数：" + topicUnit.getScore());

        // The unlock label appears only when all three hold: the user is a topic VIP, showUnlock
        // is true and the unit needs sharing. Every other case hides it with GONE.
        if (isVip && showUnlock) {
            if (topicUnit.isNeedShare()) {
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setText("解锁");
                mTvRight.setBackgroundResource(R.drawable.sh_oval_blue);
                mTvRight.setTextColor(context.getResources().getColor(R.color.sh_textColorBlue));
            } else {
                mTvRight.setVisibility(View.GONE);
            }
        } else {
            mTvRight.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sh_item_viptopic_parent;
    }

    public void bind(final TopicUnit topicUnit, boolean expanded, final IAppInfoBridge appInfoBridge, boolean showUnlock) {
        this.topicUnit = topicUnit;
        this.expanded = expanded;
        this.appInfoBridge = appInfoBridge;
        this.showUnlock = showUnlock;
    }
}
