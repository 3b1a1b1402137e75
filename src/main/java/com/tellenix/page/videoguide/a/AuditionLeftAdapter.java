/*
 * Shows video categories as rows in the left column of the trial-lesson screen and marks exactly
 * one of them as selected. Selection is stored in each item's isSelect flag, which selectPosition
 * rewrites and bindCategory reads to style the row. Row taps are reported through the adapter's
 * child-click mechanism on the row layout.
 */
package com.tellenix.page.videoguide.a;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.sytatia.escode.R;

public class AuditionLeftAdapter extends BaseQuickAdapter {
    public AuditionLeftAdapter() {
        super(R.layout.item_audition_left);
    }

    /**
     * Sets isSelect true only for pos and false for every other item; a pos outside the list
     * clears all selections. The whole list is then redrawn.
     */
    public void selectPosition(int pos){
        for (int i=0;i<getData().size();i++){
            ((CourseShoppingGuideBean.VideoCategory)getData().get(i)).isSelect=i==pos;
        }
        notifyDataSetChanged();
    }

    protected void bindCategory(BaseViewHolder helper, CourseShoppingGuideBean.VideoCategory videoCategory){
        helper.setText(R.id.tv_title,videoCategory.getParentName());
        // A selected row gets a blue bold title on white; an unselected row gets a dark normal
        // title on grey.
        helper.setTextColor(R.id.tv_title,videoCategory.isSelect? Color.parseColor("#297be8"):Color.parseColor("#202020"));
        ((TextView)helper.getView(R.id.tv_title)).setTypeface(videoCategory.isSelect?
                Typeface.defaultFromStyle(Typeface.BOLD):Typeface.defaultFromStyle(Typeface.NORMAL));
        helper.setBackgroundColor(R.id.rl_left_item,videoCategory.isSelect?Color.parseColor("#FFFFFF"):Color.parseColor("#f4f4f4"));
        // The side and bottom lines of a selected row are shown and its right divider is hidden;
        // unselected rows show the opposite.
        helper.setVisible(R.id.v_line,videoCategory.isSelect);
        helper.setVisible(R.id.v_right_line,!videoCategory.isSelect);
        helper.setVisible(R.id.v_line_bottom,videoCategory.isSelect);
        // Registers the row for child-click events so the host can call selectPosition with the
        // tapped index.
        helper.addOnClickListener(R.id.rl_left_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is untyped, so each item is cast; any other item type throws
        // ClassCastException.
        bindCategory(helper,(CourseShoppingGuideBean.VideoCategory)item);
    }
}
