/*
 * Wires the seven view fields of a FreeTopicChildrenViewHolder to views in an inflated row, and
 * later releases them. The constructor looks up each view by id in source and casts it, and unbind
 * clears the same fields, so the two lists must name the same fields.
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

public class FreeTopicChildrenViewHolder_ViewBinding implements Unbinder {
  private FreeTopicChildrenViewHolder target;

  @UiThread
  public FreeTopicChildrenViewHolder_ViewBinding(FreeTopicChildrenViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException naming the field if the id is
    // absent or the view has another type, so a layout change fails here at bind time.
    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.mTbRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mTbRight'", ImageView.class);
    target.mTbLeftTop = Utils.findRequiredViewAsType(source, R.id.tb_left_top, "field 'mTbLeftTop'", ImageView.class);
    target.mTbLeftCenter = Utils.findRequiredViewAsType(source, R.id.tb_left_center, "field 'mTbLeftCenter'", ImageView.class);
    target.mTbLeftBottom = Utils.findRequiredViewAsType(source, R.id.tb_left_bottom, "field 'mTbLeftBottom'", ImageView.class);
    target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeTopicChildrenViewHolder target = this.target;
    // unbind works once: the target is dropped before its fields are nulled, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCentre = null;
    target.mTbRight = null;
    target.mTbLeftTop = null;
    target.mTbLeftCenter = null;
    target.mTbLeftBottom = null;
    target.mLlLeft = null;
    target.mTvContinue = null;
  }
}
