/*
 * Renders a unit header row in the accurate-topic list. setData stores the unit, an expanded flag
 * and a flag for hiding the right view, and updateViews applies them. updateViews hides the
 * hardness and total-score texts, picks the left icon and bottom connector from the expanded flag,
 * and shows the unit name. updateViews reads the unit without a null check, so setData must come
 * first.
 */
package com.sytatia.shell3.topic.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.shell_basic.bean.AccurateTopic;
import com.sytatia.shell3.R;

public class AccurateParentViewHolder extends BaseViewHolder2 {
    @BindView(R.id.iv_left_top)
    ImageView mIvLeftTop;
    @BindView(R.id.iv_left_bottom)
    ImageView mIvLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tv_hardness)
    TextView mTvHardness;
    @BindView(R.id.tv_total_score)
    TextView mTvTotalScore;
    @BindView(R.id.tb_right)
    TextView mTbRight;

    private AccurateTopic.Unit unit;
    private boolean expanded;

    private boolean hideRightIcon = false;

    public AccurateParentViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.sh_item_viptopic_parent;
    }

    @Override
    public void updateViews() {
        mTvHardness.setVisibility(View.GONE);
        mTvTotalScore.setVisibility(View.GONE);
        // Expanded shows the bottom connector and ends on the minus icon. Collapsed hides the
        // connector with INVISIBLE, keeping its space, and ends on the plus icon.
        if (expanded) {
            mIvLeftTop.setImageResource(R.drawable.sh_ic_arrow_down);
            mIvLeftBottom.setVisibility(View.VISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_minus_arrow);
        } else {
            mIvLeftTop.setImageResource(R.drawable.sh_ic_arrow_right_small);
            mIvLeftBottom.setVisibility(View.INVISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_plus_with_arrow);
        }
        mTvCentre.setText(unit.getCharpterName());
        // When hideRightIcon is false, the right view's visibility is left as it is.
        if (hideRightIcon) {
            mTbRight.setVisibility(View.GONE);
        }
    }

    public void setData(AccurateTopic.Unit unit, boolean expanded, boolean hideRightIcon) {
        this.unit = unit;
        this.expanded = expanded;
        this.hideRightIcon = hideRightIcon;
    }
}
