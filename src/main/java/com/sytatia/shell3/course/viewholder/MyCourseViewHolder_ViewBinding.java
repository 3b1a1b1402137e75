/*
 * Connects MyCourseViewHolder's @BindView fields to views in its item layout. The constructor
 * looks up each id in the source view and assigns it, cast to the field's type. unbind nulls every
 * field again. ButterKnife.bind in MyCourseViewHolder creates this binder and returns it as an
 * Unbinder.
 */
package com.sytatia.shell3.course.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;

public class MyCourseViewHolder_ViewBinding implements Unbinder {
  private MyCourseViewHolder target;

  @UiThread
  public MyCourseViewHolder_ViewBinding(MyCourseViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHourCount = Utils.findRequiredViewAsType(source, R.id.tv_hour_count, "field 'mTvHourCount'", TextView.class);
    target.mRlHasnotRecord = Utils.findRequiredViewAsType(source, R.id.rl_hasnot_record, "field 'mRlHasnotRecord'", RelativeLayout.class);
    target.mTvRecordTitle = Utils.findRequiredViewAsType(source, R.id.tv_record_title, "field 'mTvRecordTitle'", TextView.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
    target.mRlHasRecord = Utils.findRequiredViewAsType(source, R.id.rl_has_record, "field 'mRlHasRecord'", RelativeLayout.class);
    target.mTvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'mTvProfile'", TextView.class);
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
    target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local first lets the guard catch a second call: after the first unbind,
    // target is null and this throws IllegalStateException.
    MyCourseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to its views, so the holder must not be
    // bound again after unbind.
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvHourCount = null;
    target.mRlHasnotRecord = null;
    target.mTvRecordTitle = null;
    target.mTvContinue = null;
    target.mRlHasRecord = null;
    target.mTvProfile = null;
    target.mTvRecordTime = null;
    target.mLlItem = null;
    target.mTabLayout = null;
  }
}
