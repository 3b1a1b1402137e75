/*
 * Shows a free topic unit as an expandable group row. The constructor inflates the layout and
 * binds its views. bind then stores the unit, the expansion state and the permission bridge, and
 * updateViews reads all three, so bind must come before each updateViews. Permission and sharing
 * decide whether the right-hand arrow is visible, while expansion alone picks its image and the
 * left icons.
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

public class FreeTopicParentViewHolder extends BaseViewHolder2 {

    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tv_share2unlock)
    TextView mTvShare2Unlock;
    @BindView(R.id.tb_right)
    ImageView mIvRight;
    @BindView(R.id.iv_left_top)
    ImageView mIvLeftTop;
    @BindView(R.id.iv_left_bottom)
    ImageView mIvLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;

    private TopicUnit topicUnit;
    private boolean expanded;
    private IAppInfoBridge appInfoBridge;

    public FreeTopicParentViewHolder(Context context) {
        super(context);
        // 绑定viewId
        ButterKnife.bind(this, this.getView());
    }

    @Override
    public void updateViews() {
        // A topic VIP always sees the arrow; otherwise a unit that needs sharing shows the unlock
        // label in the arrow's place.
        if (appInfoBridge.getUserPermission().isTopicVip()) { // 开通了专业版权限
            mTvShare2Unlock.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
        } else {
            if (topicUnit.isNeedShare()) {
                mTvShare2Unlock.setText("");
                mTvShare2Unlock.setVisibility(View.VISIBLE);
                mIvRight.setVisibility(View.GONE);
            } else {
                mIvRight.setVisibility(View.VISIBLE);
                mTvShare2Unlock.setVisibility(View.GONE);
            }
        }

        // Expanded rows show the down arrow, the minus icon and the lower connector; collapsed
        // rows make that connector INVISIBLE, so it still takes its space in the layout.
        if (expanded) {
            mIvRight.setImageResource(R.drawable.sh_ic_arrow_down);
            mIvLeftBottom.setVisibility(View.VISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_minus_arrow);
        } else {
            mIvRight.setImageResource(R.drawable.sh_ic_arrow_right_small);
            mIvLeftBottom.setVisibility(View.INVISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_plus_with_arrow);
        }
        mTvCentre.setText(topicUnit.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.sh_item_freetopic_parent;
    }

    /**
     * Only stores references; nothing on screen changes until updateViews is called.
     */
    public void bind(final TopicUnit topicUnit, boolean expanded, final IAppInfoBridge appInfoBridge) {
        this.topicUnit = topicUnit;
        this.expanded = expanded;
        this.appInfoBridge = appInfoBridge;
    }
}
