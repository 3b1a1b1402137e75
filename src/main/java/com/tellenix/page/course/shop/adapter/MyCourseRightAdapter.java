/*
 * Binds each chapter of the chosen class in the right-hand list, appending a small progress label
 * to the title and highlighting the selected chapter. selectItem sets both isSelect and isLast on
 * the chosen position only and clears them elsewhere. clearSelection resets both flags but does
 * not refresh the list, so the caller must notify or replace the data afterwards. The continue
 * marker shows only on a chapter that is isLast and has play info.
 */
package com.tellenix.page.course.shop.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.mycourse.MyCourseBean;
import com.sytatia.escode.R;

/**
 * Description：我的课程详情
 */

public class MyCourseRightAdapter extends BaseQuickAdapter<MyCourseBean.ClassBean.ChaptersBean, BaseViewHolder> {

    public MyCourseRightAdapter() {
        super(R.layout.item_my_course_right);
    }

    public void clearSelection() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).isSelect = false;
            getData().get(i).isLast = false;
        }

    }

    public void selectItem(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).isSelect = i == position;
            getData().get(i).isLast = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyCourseBean.ClassBean.ChaptersBean chaptersBean) {
        bindItem(baseViewHolder, chaptersBean);
    }

    /**
     * 绑定Item
     *
     * @param holder        viewHolder
     * @param chaptersBean 数据
     */
    protected void bindItem(BaseViewHolder holder, MyCourseBean.ClassBean.ChaptersBean chaptersBean) {
        //标题拼接已观看与总课程
        SpannableStringBuilder spannableString = new SpannableStringBuilder(chaptersBean.title);
        // The label reads current/total, e.g. currentRecordIndex 3 with 10 videos gives " 3节/10节".
        // The leading space separates it from the title, and videos must not be null.
        SpannableString label = new SpannableString(" " + chaptersBean.currentRecordIndex + "节/" + chaptersBean.videos.size() + "节");
        // The size 12 is in density-independent pixels because the second argument is true, so the
        // label stays smaller than the title.
        label.setSpan(new AbsoluteSizeSpan(12, true), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (chaptersBean.isSelect) {
            label.setSpan(new ForegroundColorSpan(Color.parseColor("#297be8")), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            label.setSpan(new ForegroundColorSpan(Color.parseColor("#7a7a7a")), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spannableString.append(label);
        holder.setText(R.id.tv_title, spannableString);
        // This color covers the title part only in effect, since the label's own
        // ForegroundColorSpan overrides the TextView color for its characters.
        holder.setTextColor(R.id.tv_title, chaptersBean.isSelect ? Color.parseColor("#297be8") : Color.parseColor("#202020"));
        // The marker is set on every bind, either VISIBLE or GONE, so a recycled row never keeps
        // it from an earlier chapter.
        holder.getView(R.id.tv_continue).setVisibility((chaptersBean.videoPlayInfoBean != null) && (chaptersBean.isLast) ? View.VISIBLE : View.GONE);
        holder.addOnClickListener(R.id.rl_right_item);
    }
}
