/*
 * Connects an AccurateParentViewHolder's seven view fields to the views with matching ids inside a
 * source view, and clears them on unbind. Each lookup checks both presence and view class at bind
 * time. unbind may run only once: it clears target first and throws if called again.
 */
package com.sytatia.shell3.topic.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;

public class AccurateParentViewHolder_ViewBinding implements Unbinder {
    private AccurateParentViewHolder target;

    @UiThread
    public AccurateParentViewHolder_ViewBinding(AccurateParentViewHolder target, View source) {
        this.target = target;

        target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
        target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
        target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
        target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
        target.mTvHardness = Utils.findRequiredViewAsType(source, R.id.tv_hardness, "field 'mTvHardness'", TextView.class);
        target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
        // tb_right is looked up as a TextView here, while both child holders declare it as an
        // ImageView, so this layout must hold a TextView under that id.
        target.mTbRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mTbRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccurateParentViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind is detected and rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLeftTop = null;
        target.mIvLeftBottom = null;
        target.mLlLeft = null;
        target.mTvCentre = null;
        target.mTvHardness = null;
        target.mTvTotalScore = null;
        target.mTbRight = null;
    }
}
