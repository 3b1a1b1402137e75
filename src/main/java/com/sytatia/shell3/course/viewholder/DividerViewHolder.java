/*
 * Shows a section header row with a title and a trailing icon. The separator line is hidden when
 * the header is the first item of the list.
 */
package com.sytatia.shell3.course.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.contract.IPageNavigator;
import com.tellenix.shell_basic.bean.CourseInfo;
import com.sytatia.shell3.R;

public class DividerViewHolder extends NavigableViewHolder<CourseInfo.VideoDividerBean> {
    @BindView(R.id.tv_item_video_fgt_divider)
    TextView mTvItemVideoFgtDivider;
    @BindView(R.id.ll_divider)
    View mDivider;

    public DividerViewHolder(ViewGroup parent, IPageNavigator navigator) {
        super(parent, R.layout.sh_course_item_divider, navigator);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(String imgHost, CourseInfo.VideoDividerBean bean) {
        mTvItemVideoFgtDivider.setText(bean.title);
        // drawId goes to the right-hand slot, and an id of 0 leaves that slot empty.
        mTvItemVideoFgtDivider.setCompoundDrawablesWithIntrinsicBounds(0, 0, bean.drawId, 0);
        // Only the header at adapter position 0 drops its separator line.
        mDivider.setVisibility(getAdapterPosition() == 0  ? View.GONE: View.VISIBLE);
    }
}
