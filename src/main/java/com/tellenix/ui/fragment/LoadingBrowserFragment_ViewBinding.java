/*
 * Fills the fragment's container and progress fields from the given root view at construction;
 * unbind nulls both so the fragment stops referencing the views.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class LoadingBrowserFragment_ViewBinding implements Unbinder {
  private LoadingBrowserFragment target;

  @UiThread
  public LoadingBrowserFragment_ViewBinding(LoadingBrowserFragment target, View source) {
    this.target = target;
    // Each lookup throws if the id is absent or the view has another type.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingBrowserFragment target = this.target;
    // target is cleared before the fields, so only the first unbind succeeds and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mProgress = null;
  }
}
