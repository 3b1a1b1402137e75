/*
 * Binds TopicLibFragment's view fields to views in its inflated layout and routes clicks on four
 * text views to the fragment's handler methods. ButterKnife.bind in the fragment creates it and
 * keeps it as the Unbinder. Each clickable view is also held in a field of its own so that unbind
 * can detach its listener. unbind clears the target reference first, so a second call throws
 * instead of running twice.
 */
package com.sytatia.shell3.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.contract.widget.banner.ESBanner;
import com.sytatia.shell3.R;

public class TopicLibFragment_ViewBinding implements Unbinder {
  private TopicLibFragment target;

  private View gaoPinKaoTiView;

  private View meiriJinsaiView;

  private View powerUpView;

  private View answerQuestionView;

  @UiThread
  public TopicLibFragment_ViewBinding(final TopicLibFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the description string names the field so that error shows which binding failed.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", ESBanner.class);
    View view;
    // The description names both the field and the click method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.tv_gaopin_kaoti, "field 'mTvGaopinkaoti' and method 'onGaoPinKaoTiClick'");
    target.mTvGaopinkaoti = Utils.castView(view, R.id.tv_gaopin_kaoti, "field 'mTvGaopinkaoti'", TextView.class);
    gaoPinKaoTiView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding them to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGaoPinKaoTiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_meiri_jinsai, "field 'mTvMeiriyilian' and method 'onMTvMeiRiJinsaiClick'");
    target.mTvMeiriyilian = Utils.castView(view, R.id.tv_meiri_jinsai, "field 'mTvMeiriyilian'", TextView.class);
    meiriJinsaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvMeiRiJinsaiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_power_up, "field 'mTvPowerUp' and method 'onPowerUpClick'");
    target.mTvPowerUp = Utils.castView(view, R.id.tv_power_up, "field 'mTvPowerUp'", TextView.class);
    powerUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPowerUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_question, "field 'mTvAnswerQuestion' and method 'onAnswerQuestion'");
    target.mTvAnswerQuestion = Utils.castView(view, R.id.tv_answer_question, "field 'mTvAnswerQuestion'", TextView.class);
    answerQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnswerQuestion();
      }
    });
    // The remaining views are bound without listeners, so unbind only nulls their fields.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mLlTopView = Utils.findRequiredViewAsType(source, R.id.ll_top_view, "field 'mLlTopView'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field cleared before anything else, so a repeated
    // unbind fails at the check without touching the fragment.
    TopicLibFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mTvGaopinkaoti = null;
    target.mTvMeiriyilian = null;
    target.mTvPowerUp = null;
    target.mTvAnswerQuestion = null;
    target.mTabLayout = null;
    target.mLlTopView = null;
    target.mViewPager = null;
    target.appBarLayout = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous click listeners.
    gaoPinKaoTiView.setOnClickListener(null);
    gaoPinKaoTiView = null;
    meiriJinsaiView.setOnClickListener(null);
    meiriJinsaiView = null;
    powerUpView.setOnClickListener(null);
    powerUpView = null;
    answerQuestionView.setOnClickListener(null);
    answerQuestionView = null;
  }
}
