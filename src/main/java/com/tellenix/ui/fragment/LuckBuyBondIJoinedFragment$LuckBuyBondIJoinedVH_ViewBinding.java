/*
 * Binds one list row's views to the view holder: the three TextViews for title, description and
 * state are looked up under the row's root when the holder is made. unbind nulls them and can run
 * only once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class LuckBuyBondIJoinedFragment$LuckBuyBondIJoinedVH_ViewBinding implements Unbinder {
  private LuckBuyBondIJoinedFragment.LuckBuyBondIJoinedVH target;

  @UiThread
  public LuckBuyBondIJoinedFragment$LuckBuyBondIJoinedVH_ViewBinding(LuckBuyBondIJoinedFragment.LuckBuyBondIJoinedVH target, View source) {
    this.target = target;
    // A missing id or a view that is not a TextView makes construction throw, naming the field in
    // the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyBondIJoinedFragment.LuckBuyBondIJoinedVH target = this.target;
    // target is nulled first, so a second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvState = null;
  }
}
