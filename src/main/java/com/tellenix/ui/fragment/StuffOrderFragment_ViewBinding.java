/*
 * Binds StuffOrderFragment's two annotated view fields from a root view and sets them back to null
 * on unbind.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.sytatia.escode.R;

public class StuffOrderFragment_ViewBinding implements Unbinder {
  private StuffOrderFragment target;

  @UiThread
  public StuffOrderFragment_ViewBinding(StuffOrderFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type in source, and reports the named field
    // when it fails.
    target.mChangingfacesStufforder = Utils.findRequiredViewAsType(source, R.id.changingfaces_stufforder, "field 'mChangingfacesStufforder'", StateFrameLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", BaseSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StuffOrderFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangingfacesStufforder = null;
    target.mSwipeRefresh = null;
  }
}
