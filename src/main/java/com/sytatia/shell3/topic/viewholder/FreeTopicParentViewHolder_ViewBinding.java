/*
 * Wires six view fields of a FreeTopicParentViewHolder to views found by id in an inflated row,
 * and clears them in unbind. Each lookup throws if its id is missing or the view is of another
 * type.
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

public class FreeTopicParentViewHolder_ViewBinding implements Unbinder {
  private FreeTopicParentViewHolder target;

  @UiThread
  public FreeTopicParentViewHolder_ViewBinding(FreeTopicParentViewHolder target, View source) {
    this.target = target;

    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.mTvShare2Unlock = Utils.findRequiredViewAsType(source, R.id.tv_share2unlock, "field 'mTvShare2Unlock'", TextView.class);
    // Here tb_right must be an ImageView, since the holder gives mIvRight drawables.
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mIvRight'", ImageView.class);
    target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
    target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
    target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeTopicParentViewHolder target = this.target;
    // A second unbind throws because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the holder's updateViews would throw a NullPointerException.
    target.mTvCentre = null;
    target.mTvShare2Unlock = null;
    target.mIvRight = null;
    target.mIvLeftTop = null;
    target.mIvLeftBottom = null;
    target.mLlLeft = null;
  }
}
