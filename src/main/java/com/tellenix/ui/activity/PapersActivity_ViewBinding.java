/*
 * Binds PapersActivity's Toolbar and FrameLayout with ButterKnife and clears both in unbind(),
 * which throws if called twice. The one-argument constructor searches the window's decor view, and
 * each lookup throws if its view is missing or of another type.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class PapersActivity_ViewBinding implements Unbinder {
  private PapersActivity target;

  @UiThread
  public PapersActivity_ViewBinding(PapersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PapersActivity_ViewBinding(final PapersActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // mFrameLayout is found through R.id.fl_papers, so the layout must keep that id for this
    // binding to succeed.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_papers, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PapersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFrameLayout = null;
  }
}
