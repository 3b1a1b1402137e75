/*
 * Binds the CourseFragment's views from an inflated layout: the constructor looks each id up in
 * the source view, casts it to the field's type and stores it, and wires the my-course row to the
 * fragment's click handler. unbind reverses this by nulling every field and removing that
 * listener, and it may run only once per binding.
 */
package com.sytatia.shell3.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.oblelio.views.StateFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.sytatia.shell3.R;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  private View mRlMyCourseView;

  @UiThread
  public CourseFragment_ViewBinding(final CourseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message, so a layout change surfaces at bind time.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", ESSwipeRefreshLayout.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateLayout'", StateFrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_my_course, "field 'mRlMyCourse' and method 'onMRlMyCourseClick'");
    target.mRlMyCourse = Utils.castView(view, R.id.rl_my_course, "field 'mRlMyCourse'", RelativeLayout.class);
    // Kept so unbind can detach the click listener after the fragment's field is cleared.
    mRlMyCourseView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap opens
    // my-course once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlMyCourseClick();
      }
    });
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.rlRecordHistory = Utils.findRequiredViewAsType(source, R.id.rl_record_history, "field 'rlRecordHistory'", RelativeLayout.class);
    target.tvRecordTitle = Utils.findRequiredViewAsType(source, R.id.tv_record_title, "field 'tvRecordTitle'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", QMUIRoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mRefreshLayout = null;
    target.mStateLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRlMyCourse = null;
    target.tvCourse = null;
    target.rlRecordHistory = null;
    target.tvRecordTitle = null;
    target.tvRecordTime = null;
    target.tvContinue = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    mRlMyCourseView.setOnClickListener(null);
    mRlMyCourseView = null;

  }
}
