/*
 * Wires seven view fields of a VIPTopicParentViewHolder to views found by id in an inflated row,
 * and clears them in unbind. Each lookup throws an IllegalStateException if its id is absent or
 * the view has the wrong type.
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

public class VIPTopicParentViewHolder_ViewBinding implements Unbinder {
  private VIPTopicParentViewHolder target;

  @UiThread
  public VIPTopicParentViewHolder_ViewBinding(VIPTopicParentViewHolder target, View source) {
    this.target = target;

    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.mTvHardness = Utils.findRequiredViewAsType(source, R.id.tv_hardness, "field 'mTvHardness'", TextView.class);
    target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
    // Here the same tb_right id is cast to TextView, so this layout must hold a TextView under
    // that id.
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mTvRight'", TextView.class);
    target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
    target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
    target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPTopicParentViewHolder target = this.target;
    // The target is dropped before its fields are nulled, so unbind works once and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these releases the row's views, so the holder must not run updateViews afterwards.
    target.mTvCentre = null;
    target.mTvHardness = null;
    target.mTvTotalScore = null;
    target.mTvRight = null;
    target.mIvLeftTop = null;
    target.mIvLeftBottom = null;
    target.mLlLeft = null;
  }
}
