/*
 * Looks up four views under the given root: the container, two TextViews and the LuckUserLiveView,
 * and stores them in the fragment's fields. unbind nulls them. Only the field is set; starting or
 * stopping the LuckUserLiveView is left to the fragment.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;
import com.tellenix.ui.view.LuckUserLiveView;

public class LuckBuyBottomFragment_ViewBinding implements Unbinder {
  private LuckBuyBottomFragment target;

  @UiThread
  public LuckBuyBottomFragment_ViewBinding(LuckBuyBottomFragment target, View source) {
    this.target = target;
    // Every lookup throws if its id is absent or the view is of a different type.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'mTvStartTime'", TextView.class);
    target.mLuckUserLive = Utils.findRequiredViewAsType(source, R.id.luckUserLive, "field 'mLuckUserLive'", LuckUserLiveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyBottomFragment target = this.target;
    // After the first unbind target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTvDesc = null;
    target.mTvStartTime = null;
    target.mLuckUserLive = null;
  }
}
