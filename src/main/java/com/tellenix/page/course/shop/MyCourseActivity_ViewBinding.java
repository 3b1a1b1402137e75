/*
 * Puts MyCourseActivity's layout views into its fields and routes clicks on the download,
 * order-details and tips rows to its handler methods. The constructor looks up each view in the
 * given root and fails with the quoted field name if an id is missing or has the wrong type.
 * unbind clears those fields and the three click listeners, and it can succeed only once.
 */
package com.tellenix.page.course.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.StateFrameLayout;
import com.sytatia.escode.R;

public class MyCourseActivity_ViewBinding implements Unbinder {
  private MyCourseActivity target;

  private View courseDownloadView;

  private View orderDetailsView;

  private View tipsView;

  @UiThread
  public MyCourseActivity_ViewBinding(MyCourseActivity target) {
    // Uses the window's decor view as the root, so the activity must set its content view before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseActivity_ViewBinding(final MyCourseActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_course_download, "field 'mRlCourseDownload' and method 'onMRlCourseDownloadClick'");
    target.mRlCourseDownload = Utils.castView(view, R.id.rl_course_download, "field 'mRlCourseDownload'", RelativeLayout.class);
    // The view is kept so that unbind can remove its listener after the activity field has been
    // cleared.
    courseDownloadView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMRlCourseDownloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_details, "field 'mRlOrderDetails' and method 'onMRlOrderDetailsClick'");
    target.mRlOrderDetails = Utils.castView(view, R.id.rl_order_details, "field 'mRlOrderDetails'", RelativeLayout.class);
    orderDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMRlOrderDetailsClick();
      }
    });
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateLayout'", StateFrameLayout.class);
    target.mLeftRecyclerView = Utils.findRequiredViewAsType(source, R.id.left_recyclerView, "field 'mLeftRecyclerView'", RecyclerView.class);
    target.mRightRecyclerView = Utils.findRequiredViewAsType(source, R.id.right_recyclerView, "field 'mRightRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_tips, "field 'mRlTips' and method 'onRlTipsClick'");
    target.mRlTips = Utils.castView(view, R.id.rl_tips, "field 'mRlTips'", RelativeLayout.class);
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlTipsClick();
      }
    });
    target.tvTipMsg = Utils.findRequiredViewAsType(source, R.id.tv_tip_msg, "field 'tvTipMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRlCourseDownload = null;
    target.mRlOrderDetails = null;
    target.mStateLayout = null;
    target.mLeftRecyclerView = null;
    target.mRightRecyclerView = null;
    target.mRlTips = null;
    target.tvTipMsg = null;

    // The listeners capture target, so removing them stops these views from keeping the activity
    // reachable.
    courseDownloadView.setOnClickListener(null);
    courseDownloadView = null;
    orderDetailsView.setOnClickListener(null);
    orderDetailsView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
