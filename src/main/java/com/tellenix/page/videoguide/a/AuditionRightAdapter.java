/*
 * Shows the chapters of a category in the right column of the trial-lesson screen. Chapters open
 * for trial show an audition button, and the others show a lock icon. Selection lives in each
 * chapter's isSelect flag, which selectPosition and clearSelection rewrite and bindChapter reads
 * to style the title and button.
 */
package com.tellenix.page.videoguide.a;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.sytatia.escode.R;

public class AuditionRightAdapter extends BaseQuickAdapter {

    public AuditionRightAdapter() {
        super(R.layout.item_audition_right);
    }

    /**
     * Only resets the flags and does not notify, so visible rows keep their old look until the
     * next notify or selectPosition call.
     */
    public void clearSelection(){
        for (Object bean:getData()) {
            ((CourseShoppingGuideBean.VideoCategory.ChaptersBean)bean).isSelect=false;
        }
    }

    /**
     * Marks only pos as selected, or none if pos is out of range, then redraws every row.
     */
    public void selectPosition(int pos){
        for (int i=0;i<getData().size();i++){
            ((CourseShoppingGuideBean.VideoCategory.ChaptersBean)getData().get(i)).isSelect= i == pos;
        }
        notifyDataSetChanged();
    }

    protected void bindChapter(BaseViewHolder helper, CourseShoppingGuideBean.VideoCategory.ChaptersBean chapter){
        helper.setText(R.id.tv_title,chapter.getCharpterName());
        helper.setTextColor(R.id.tv_title,chapter.isAudition?Color.parseColor("#202020"):Color.parseColor("#7a7a7a"));
        // The button is visible only for trial chapters, and the lock icon below shows in exactly
        // the opposite case.
        helper.setVisible(R.id.btn_audition,chapter.isAudition);
        // A selected row shows a blue title and a button filled blue with white text; an
        // unselected row shows a dark title and an unfilled button with blue text.
        if (chapter.isSelect){
            helper.setTextColor(R.id.tv_title,Color.parseColor("#297be8"));
            helper.setTextColor(R.id.btn_audition,Color.parseColor("#FFFFFF"));
            ((QMUIRoundButtonDrawable)helper.getView(R.id.btn_audition).getBackground()).setBgData(ColorStateList.valueOf(0xFF297BE8));
        }else{
            helper.setTextColor(R.id.tv_title,Color.parseColor("#202020"));
            helper.setTextColor(R.id.btn_audition,Color.parseColor("#297be8"));
            ((QMUIRoundButtonDrawable)helper.getView(R.id.btn_audition).getBackground()).setBgData(null);
        }
        helper.setVisible(R.id.iv_lock,!chapter.isAudition);
        // Registers the row for child-click events so the host learns which chapter was tapped.
        helper.addOnClickListener(R.id.rl_right_item);
        // A non-clickable button does not consume touches, so taps on it reach the row.
        helper.getView(R.id.btn_audition).setClickable(false);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items are cast to ChaptersBean; any other type throws ClassCastException.
        bindChapter(helper,(CourseShoppingGuideBean.VideoCategory.ChaptersBean)item);
    }
}
