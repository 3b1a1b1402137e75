/*
 * Binds and releases LiveDividerViewHolder's month TextView. The constructor finds the required
 * view by id and type, and unbind clears it.
 */
package com.sytatia.shell3.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;

public class LiveDividerViewHolder_ViewBinding implements Unbinder {
  private LiveDividerViewHolder target;

  @UiThread
  public LiveDividerViewHolder_ViewBinding(LiveDividerViewHolder target, View source) {
    this.target = target;

    // Throws if tv_month is missing from the layout or is not a TextView.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDividerViewHolder target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
  }
}
