/*
 * Finds the fragment's three bound views in the inflated layout and assigns them to its fields;
 * unbind clears those fields again.
 */
package com.tellenix.page.courseorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.sytatia.escode.R;

public class CourseOrderFragment_ViewBinding implements Unbinder {
  private CourseOrderFragment target;

  @UiThread
  public CourseOrderFragment_ViewBinding(CourseOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error names
    // the field.
    target.mStateFramLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateFramLayout'", StateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", BaseSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseOrderFragment target = this.target;
    // A binding can be cleared once; a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateFramLayout = null;
    target.recyclerView = null;
    target.mSwipeRefresh = null;
  }
}
