/*
 * Connects a BookViewHolder's six view fields to the views in its row and later releases them.
 * ButterKnife.bind in the holder creates this object. The constructor looks each field up by id,
 * and unbind clears them again.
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

public class BookViewHolder_ViewBinding implements Unbinder {
  private BookViewHolder target;

  @UiThread
  public BookViewHolder_ViewBinding(BookViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view has a different type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHowmuchpeopleLearn = Utils.findRequiredViewAsType(source, R.id.tv_howmuchpeople_learn, "field 'tvHowmuchpeopleLearn'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
    target.rlItemVideoFgt = Utils.findRequiredViewAsType(source, R.id.rl_item_video_fgt, "field 'rlItemVideoFgt'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookViewHolder target = this.target;
    // unbind may run only once. target is cleared first, so a second call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvHowmuchpeopleLearn = null;
    target.tvCurrentPrice = null;
    target.tvOriginPrice = null;
    target.rlItemVideoFgt = null;
  }
}
