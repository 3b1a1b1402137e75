/*
 * Builds the header row of one chapter-practice unit from a fixed layout. The constructor inflates
 * the layout and finds the views, bindData stores the unit, the expanded state and the role, and
 * refreshView applies them. For units whose role type is Share, the right side shows an unlock
 * label whose wording ShareLockChecker picks from the current product; other units show an arrow
 * image there instead. refreshView needs bindData to have run first, as it reads topicRole and
 * unit without null checks.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.AppProductManager;
import com.sytatia.escode.R;

/**
 * 章节练习（旧版）中一个单元的标题行。需要分享解锁的单元显示"分享解锁"。
 */
public class FreeTopicParentViewHolder {

    private final View rootView;
    private final TextView mTvCentre;
    private final TextView mTvShare2Unlock;
    private final ImageView mIvRight;
    private final ImageView mIvLeftTop;
    private final ImageView mIvLeftBottom;

    private UnitTopicBean unit;
    private boolean expanded;
    private TopicRole topicRole;

    public FreeTopicParentViewHolder(Context context) {
        rootView = View.inflate(context, R.layout.sh_item_freetopic_parent, null);
        mTvCentre = rootView.findViewById(R.id.tv_centre);
        mTvShare2Unlock = rootView.findViewById(R.id.tv_share2unlock);
        // Looked up by the id tb_right but held as an ImageView; it shows the expand arrow.
        mIvRight = rootView.findViewById(R.id.tb_right);
        mIvLeftTop = rootView.findViewById(R.id.iv_left_top);
        mIvLeftBottom = rootView.findViewById(R.id.iv_left_bottom);
    }

    public View getRootView() {
        return rootView;
    }

    public void bindData(UnitTopicBean unit, boolean expanded, TopicRole topicRole) {
        this.unit = unit;
        this.expanded = expanded;
        this.topicRole = topicRole;
    }

    public void refreshView() {
        if (topicRole.getTopicRoleType() == TopicRoleType.Share) {
            // The products ShareLockChecker lists get "关注解锁"; every other product gets "分享解锁".
            mTvShare2Unlock.setText(ShareLockChecker.needFollowWeChat(rootView.getContext()) ? "关注解锁" : "分享解锁");
            mTvShare2Unlock.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.GONE);
        } else {
            mTvShare2Unlock.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
        }
        // The arrow image is set in both role cases, even when it is hidden, so it is already
        // correct if a later refresh makes it visible.
        if (expanded) {
            mIvRight.setImageResource(R.drawable.sh_ic_arrow_down);
            mIvLeftBottom.setVisibility(View.VISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_minus_arrow);
        } else {
            mIvRight.setImageResource(R.drawable.sh_ic_arrow_right_small);
            mIvLeftBottom.setVisibility(View.INVISIBLE);
            mIvLeftTop.setImageResource(R.drawable.sh_ic_plus_with_arrow);
        }
        mTvCentre.setText(unit.getName());
    }

    /**
     * 分享解锁的方式：这几个产品以关注微信公众号代替分享。
     */
    public static class ShareLockChecker {

        /**
         * Compares the current product's type with three fixed names; the context argument is not
         * read. The equals calls are made on the literals, so a null product type simply gives
         * false.
         */
        public static boolean needFollowWeChat(Context context) {
            String productType = AppProductManager.getCurrentProduct().getProductType();
            return "HUSHILOW".equals(productType) || "HUSHIHIGH".equals(productType)
                    || "ZHUGUANHUSHI".equals(productType);
        }
    }
}
