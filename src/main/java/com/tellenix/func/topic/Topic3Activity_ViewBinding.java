/*
 * Fills the activity's view fields by looking up each required view by id in a source view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * source, so the layout must already be set. ButterKnife.bind is called after setContentView for
 * this reason.
 */
package com.tellenix.func.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.StateFrameLayout;
import com.sytatia.escode.R;

public class Topic3Activity_ViewBinding implements Unbinder {
  private Topic3Activity target;

  @UiThread
  public Topic3Activity_ViewBinding(Topic3Activity target) {
    // The decor view holds whatever setContentView inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Topic3Activity_ViewBinding(Topic3Activity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type; the message names the
    // field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toobar_topic3, "field 'mToolbar'", Toolbar.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_topic3, "field 'rlTop'", RelativeLayout.class);
    target.mLlTopFunctionContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_function_container, "field 'mLlTopFunctionContainer'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mChangingFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangingFaces'", StateFrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Topic3Activity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target makes the binding single-use.
    this.target = null;

    target.mToolbar = null;
    target.rlTop = null;
    target.mLlTopFunctionContainer = null;
    target.mLlBottom = null;
    target.mChangingFaces = null;
    target.mViewPager = null;
  }
}
