/*
 * Connects LiveItemViewHolder's fields to the views in its row and later releases them. The
 * constructor looks up each view by id under source and assigns it to the matching field. unbind
 * clears those fields and the stored target.
 */
package com.sytatia.shell3.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveItemViewHolder_ViewBinding implements Unbinder {
  private LiveItemViewHolder target;

  @UiThread
  public LiveItemViewHolder_ViewBinding(LiveItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing, so the row layout
    // must contain all nine views. The typed lookups also fail if the view found has a different
    // type; viewItemBottom is taken as a plain View.
    target.tvTeachDay = Utils.findRequiredViewAsType(source, R.id.tv_teach_day, "field 'tvTeachDay'", TextView.class);
    target.teachIcon = Utils.findRequiredViewAsType(source, R.id.teach_icon, "field 'teachIcon'", CircleImageView.class);
    target.tvTeachTitle = Utils.findRequiredViewAsType(source, R.id.tv_teach_title, "field 'tvTeachTitle'", TextView.class);
    target.tvTeachDesc = Utils.findRequiredViewAsType(source, R.id.tv_teach_desc, "field 'tvTeachDesc'", TextView.class);
    target.viewItemBottom = Utils.findRequiredView(source, R.id.view_item_bottom, "field 'viewItemBottom'");
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    target.mTvTeachState = Utils.findRequiredViewAsType(source, R.id.tv_teach_state, "field 'mTvTeachState'", TextView.class);
    target.llTeachContainer = Utils.findRequiredViewAsType(source, R.id.ll_teach_container, "field 'llTeachContainer'", LinearLayout.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_teach_role, "field 'mTvRole'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveItemViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeachDay = null;
    target.teachIcon = null;
    target.tvTeachTitle = null;
    target.tvTeachDesc = null;
    target.viewItemBottom = null;
    target.tvOrderCount = null;
    target.mTvTeachState = null;
    target.llTeachContainer = null;
    target.mTvRole = null;
  }
}
