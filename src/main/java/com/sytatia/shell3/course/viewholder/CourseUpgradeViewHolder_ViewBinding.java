/*
 * Connects the twelve view fields of a CourseUpgradeViewHolder to the views in its row and
 * releases them on unbind. ButterKnife.bind in the holder's constructor creates it. The
 * constructor resolves each id once, and unbind nulls every field.
 */
package com.sytatia.shell3.course.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;

public class CourseUpgradeViewHolder_ViewBinding implements Unbinder {
  private CourseUpgradeViewHolder target;

  @UiThread
  public CourseUpgradeViewHolder_ViewBinding(CourseUpgradeViewHolder target, View source) {
    this.target = target;

    // Each typed lookup throws with the quoted field name if the id is absent or the view's class
    // does not match the field.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAudition = Utils.findRequiredViewAsType(source, R.id.tv_audition, "field 'mTvAudition'", TextView.class);
    target.mTvHowmuchpeopleLearn = Utils.findRequiredViewAsType(source, R.id.tv_howmuchpeople_learn, "field 'mTvHowmuchpeopleLearn'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'mTvCurrentPrice'", TextView.class);
    target.mIvSendToplic = Utils.findRequiredViewAsType(source, R.id.iv_send_toplic, "field 'mIvSendToplic'", ImageView.class);
    target.mIbIsHot = Utils.findRequiredViewAsType(source, R.id.ib_ishot, "field 'mIbIsHot'", ImageView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_item_video_fgt, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mIvHasTeachcast = Utils.findRequiredViewAsType(source, R.id.iv_has_teachcast, "field 'mIvHasTeachcast'", ImageView.class);
    target.mTvVipReduce = Utils.findRequiredViewAsType(source, R.id.tv_vip_reduce, "field 'mTvVipReduce'", TextView.class);
    // mLlVipReduce is declared as a plain View, so it is found without a type check and any view
    // class under ll_vip_reduce fits.
    target.mLlVipReduce = Utils.findRequiredView(source, R.id.ll_vip_reduce, "field 'mLlVipReduce'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseUpgradeViewHolder target = this.target;
    // target is nulled before the fields, so a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvAudition = null;
    target.mTvHowmuchpeopleLearn = null;
    target.mTvOriginPrice = null;
    target.mTvCurrentPrice = null;
    target.mIvSendToplic = null;
    target.mIbIsHot = null;
    target.mRelativeLayout = null;
    target.mIvHasTeachcast = null;
    target.mTvVipReduce = null;
    target.mLlVipReduce = null;
  }
}
