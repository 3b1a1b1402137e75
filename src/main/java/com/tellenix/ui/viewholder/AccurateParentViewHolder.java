/*
 * Builds the header row of one unit in an expandable list from a fixed layout. The constructor
 * inflates the layout and looks up the views once. bindData stores the unit, the expanded state
 * and the purchase flag, and refreshView then writes them into the views. The two calls must come
 * in that order, because refreshView reads the unit without a null check.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.bean.AccurateTopic;
import com.sytatia.escode.R;

/**
 * 精准押题（旧版）中的一个单元的标题行。未购买时右侧显示锁定标记。
 */
public class AccurateParentViewHolder {

    private final View rootView;
    private final ImageView mIvLeftTop;
    private final ImageView mIvLeftBottom;
    private final TextView mTvCentre;
    private final TextView mTvHardness;
    private final TextView mTvTotalScore;
    private final TextView mTbRight;

    /**
     * Set only by bindData. refreshView dereferences it, so it must not be null when the row is
     * refreshed.
     */
    private AccurateTopic.Unit unit;
    private boolean expanded;
    private boolean showFlag;

    public AccurateParentViewHolder(Context context) {
        rootView = View.inflate(context, R.layout.sh_item_viptopic_parent, null);
        mIvLeftTop = rootView.findViewById(R.id.iv_left_top);
        mIvLeftBottom = rootView.findViewById(R.id.iv_left_bottom);
        mTvCentre = rootView.findViewById(R.id.tv_centre);
        mTvHardness = rootView.findViewById(R.id.tv_hardness);
        mTvTotalScore = rootView.findViewById(R.id.tv_total_score);
        mTbRight = rootView.findViewById(R.id.tb_right);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * @param showFlag 用户是否已购买押题（isvip8）
     */
    public void bindData(AccurateTopic.Unit unit, boolean expanded, boolean showFlag) {
        this.unit = unit;
        this.expanded = expanded;
        this.showFlag = showFlag;
    }

    public void refreshView() {
        // Difficulty and total score are always hidden in this row, whatever the unit holds.
        mTvHardness.setVisibility(View.GONE);
        mTvTotalScore.setVisibility(View.GONE);
        if (expanded) {
            mIvLeftBottom.setVisibility(View.VISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_minus_arrow);
        } else {
            // INVISIBLE rather than GONE keeps the lower image's space, so the layout does not
            // move when the row expands or collapses.
            mIvLeftBottom.setVisibility(View.INVISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_plus_with_arrow);
        }
        mTvCentre.setText(unit.getCharpterName());
        // When showFlag is true the lock label is hidden; when it is false the label is shown with
        // the fixed text "未解锁".
        if (showFlag) {
            mTbRight.setVisibility(View.GONE);
        } else {
            mTbRight.setVisibility(View.VISIBLE);
            mTbRight.setText("未解锁");
        }
    }
}
