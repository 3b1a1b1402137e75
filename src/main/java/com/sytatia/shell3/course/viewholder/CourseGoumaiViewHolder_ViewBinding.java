/*
 * Connects the ten view fields of a CourseGoumaiViewHolder to the views in its row and releases
 * them on unbind. The holder's ButterKnife.bind call creates it with the holder and its itemView.
 * The constructor resolves each id, and unbind nulls every field so the holder stops referring to
 * the row's views.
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

public class CourseGoumaiViewHolder_ViewBinding implements Unbinder {
  private CourseGoumaiViewHolder target;

  @UiThread
  public CourseGoumaiViewHolder_ViewBinding(CourseGoumaiViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw with the quoted field name.
    // The layout and the field types must therefore stay in step.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseGoumaiViewHolder target = this.target;
    // Clearing target before the fields makes unbind single-use: a repeat call throws
    // IllegalStateException.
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
  }
}
