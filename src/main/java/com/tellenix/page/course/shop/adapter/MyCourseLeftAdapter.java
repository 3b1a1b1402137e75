/*
 * Binds each class entry of the left-hand course list, styling the entry marked selected and
 * graying out entries whose status is false. selectItem rewrites the isSelect flag on every item
 * so that at most one is selected, then redraws all rows. bindItem reads that flag to choose the
 * text color, typeface, background and which of the three lines show. Row taps are reported
 * through the item-child click listener, so the host handles them and calls selectItem.
 */
package com.tellenix.page.course.shop.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.mycourse.MyCourseBean;
import com.sytatia.escode.R;

/**
 * Description：我的课程详情
 */

public class MyCourseLeftAdapter extends BaseQuickAdapter<MyCourseBean.ClassBean, BaseViewHolder> {

    public MyCourseLeftAdapter() {
        super(R.layout.item_my_course_left);
    }

    /**
     * Only the item at position ends up selected and all others are cleared; a position outside
     * 0..size-1 leaves nothing selected. The full refresh is needed because the previously
     * selected row must be redrawn too.
     */
    public void selectItem(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).isSelect = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyCourseBean.ClassBean classBean) {
        bindItem(baseViewHolder, classBean);
    }

    /**
     * 绑定Item
     *
     * @param holder    viewHolder
     * @param classBean 数据
     */
    protected void bindItem(BaseViewHolder holder, MyCourseBean.ClassBean classBean) {
        holder.setText(R.id.tv_title, classBean.className);
        //设置课程是否有效、无效的样式
        if (classBean.status) {
            //有效
            holder.setTextColor(R.id.tv_title, classBean.isSelect ? Color.parseColor("#297be8") : Color.parseColor("#202020"));
            ((TextView) holder.getView(R.id.tv_title)).setTypeface(classBean.isSelect ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.setBackgroundColor(R.id.rl_left_item, classBean.isSelect ? Color.parseColor("#FFFFFF") : Color.parseColor("#f4f4f4"));
        } else {
            //无效
            holder.setTextColor(R.id.tv_title, Color.parseColor("#7a7a7a"));
            ((TextView) holder.getView(R.id.tv_title)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // An invalid class ignores isSelect for its color, typeface and background, but the
            // three lines below still follow isSelect.
            holder.setBackgroundColor(R.id.rl_left_item, Color.parseColor("#f4f4f4"));
        }

        //是否显示分割线
        holder.setVisible(R.id.v_line, classBean.isSelect);
        //是否显示右边线
        holder.setVisible(R.id.v_right_line, !classBean.isSelect);
        //是否显示底部线
        holder.setVisible(R.id.v_line_bottom, classBean.isSelect);
        // The whole row is registered as a clickable child, so taps reach the adapter's item-child
        // click listener with the row position.
        holder.addOnClickListener(R.id.rl_left_item);
    }
}
