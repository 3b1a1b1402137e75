/*
 * Attaches the two RecyclerViews, the empty-state text and the list container of a
 * CourseGuideVideoListFragment's layout to its fields, and clears them in unbind. Every id is
 * required, so a missing or mistyped view throws while binding.
 */
package com.tellenix.page.videoguide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class CourseGuideVideoListFragment_ViewBinding implements Unbinder {
  private CourseGuideVideoListFragment target;

  @UiThread
  public CourseGuideVideoListFragment_ViewBinding(CourseGuideVideoListFragment target,
      View source) {
    this.target = target;

    target.mLeftRecyclerView = Utils.findRequiredViewAsType(source, R.id.left_recyclerView, "field 'mLeftRecyclerView'", RecyclerView.class);
    target.mRightRecyclerView = Utils.findRequiredViewAsType(source, R.id.right_recyclerView, "field 'mRightRecyclerView'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLlLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseGuideVideoListFragment target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // passing silently. No listeners are set here, so clearing the fields is all unbind has to do.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftRecyclerView = null;
    target.mRightRecyclerView = null;
    target.mTvEmpty = null;
    target.mLlLayout = null;
  }
}
