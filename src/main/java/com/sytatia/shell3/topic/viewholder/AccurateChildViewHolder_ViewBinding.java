/*
 * Connects an AccurateChildViewHolder's seven view fields to the views with matching ids inside a
 * source view, and clears them on unbind. The constructor looks up each id and checks its type, so
 * a layout that lacks an id or uses another view class fails at bind time. unbind may run only
 * once: it clears target first and throws if called again.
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

public class AccurateChildViewHolder_ViewBinding implements Unbinder {
    private AccurateChildViewHolder target;

    @UiThread
    public AccurateChildViewHolder_ViewBinding(AccurateChildViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or of another class, using the
        // quoted field name in its message.
        target.mTbLeftTop = Utils.findRequiredViewAsType(source, R.id.tb_left_top, "field 'mTbLeftTop'", ImageView.class);
        target.mTbLeftCenter = Utils.findRequiredViewAsType(source, R.id.tb_left_center, "field 'mTbLeftCenter'", ImageView.class);
        target.mTbLeftBottom = Utils.findRequiredViewAsType(source, R.id.tb_left_bottom, "field 'mTbLeftBottom'", ImageView.class);
        target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
        target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
        target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
        target.mTbRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mTbRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccurateChildViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind is detected and rejected even
        // though the fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTbLeftTop = null;
        target.mTbLeftCenter = null;
        target.mTbLeftBottom = null;
        target.mLlLeft = null;
        target.mTvCentre = null;
        target.mTvContinue = null;
        target.mTbRight = null;
    }
}
