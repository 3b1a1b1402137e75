/*
 * Attaches the views of a CourseGuideFragment's layout to its fields and wires three of them to
 * its click handlers, then undoes all of it in unbind. The constructor must run on the UI thread,
 * with the inflated root as source. Every lookup is required, so a layout that lacks any of these
 * ids fails at bind time rather than later. The three clickable views are also held here so unbind
 * can remove their listeners after the fragment's fields are cleared. unbind may be called once; a
 * second call throws.
 */
package com.tellenix.page.videoguide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.StateFrameLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaRelativeLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tellenix.ui.view.MyTabLayout;
import com.sytatia.escode.R;

public class CourseGuideFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the marker that the bindings were
   * already cleared.
   */
  private CourseGuideFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still reach the view to detach its listener
   * after that field is nulled.
   */
  private View auditionView;

  private View consultView;

  private View applyView;

  @UiThread
  public CourseGuideFragment_ViewBinding(final CourseGuideFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class; the quoted text only names the field in that message.
    target.stateFrameLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateFrameLayout'", StateFrameLayout.class);
    View view;
    // Lookup and cast are split here because the same view serves both a field and a click
    // handler, and the uncast view is needed below to attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_audition, "field 'mTvAudition' and method 'onTvAuditionClick'");
    target.mTvAudition = Utils.castView(view, R.id.tv_audition, "field 'mTvAudition'", TextView.class);
    auditionView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so rapid
    // repeat taps are not delivered twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvAuditionClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mCollToolbarLayout = Utils.findRequiredViewAsType(source, R.id.coll_toolbar_layout, "field 'mCollToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MyTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mIbShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIbShare'", ImageView.class);
    target.mIbBack2 = Utils.findRequiredViewAsType(source, R.id.ib_back2, "field 'mIbBack2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_study_consult, "field 'rlStudyConsult' and method 'onRlStudyConsultClick'");
    target.rlStudyConsult = Utils.castView(view, R.id.rl_study_consult, "field 'rlStudyConsult'", QMUIAlphaRelativeLayout.class);
    consultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlStudyConsultClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_now_apply, "field 'btnNowApply' and method 'onBtnNowApplyClick'");
    target.btnNowApply = Utils.castView(view, R.id.btn_now_apply, "field 'btnNowApply'", QMUIRoundButton.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNowApplyClick();
      }
    });
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvPrice'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseGuideFragment target = this.target;
    // Capturing target and nulling this field first makes a repeated unbind fail fast instead of
    // clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateFrameLayout = null;
    target.mTvAudition = null;
    target.mTvTitle = null;
    target.mRlTop = null;
    target.mIvCover = null;
    target.mCollToolbarLayout = null;
    target.mAppBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLlMain = null;
    target.mCoordinatorLayout = null;
    target.mIbShare = null;
    target.mIbBack2 = null;
    target.rlStudyConsult = null;
    target.btnNowApply = null;
    target.tvClassName = null;
    target.tvPrice = null;
    target.tvOriginPrice = null;

    // Removing the listeners drops the anonymous classes that reference the fragment, so these
    // views no longer hold it once unbound.
    auditionView.setOnClickListener(null);
    auditionView = null;
    consultView.setOnClickListener(null);
    consultView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
