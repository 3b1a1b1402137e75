/*
 * Connects DividerViewHolder's title text and separator view to the row's views and clears them on
 * unbind.
 */
package com.sytatia.shell3.course.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;

public class DividerViewHolder_ViewBinding implements Unbinder {
  private DividerViewHolder target;

  @UiThread
  public DividerViewHolder_ViewBinding(DividerViewHolder target, View source) {
    this.target = target;

    // The title lookup checks for a TextView. mDivider, a plain View, is only checked for
    // presence, and either absence throws naming the field.
    target.mTvItemVideoFgtDivider = Utils.findRequiredViewAsType(source, R.id.tv_item_video_fgt_divider, "field 'mTvItemVideoFgtDivider'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.ll_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DividerViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvItemVideoFgtDivider = null;
    target.mDivider = null;
  }
}
