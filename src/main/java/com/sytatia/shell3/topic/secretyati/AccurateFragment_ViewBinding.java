/*
 * Binds AccurateFragment's view fields to views found by id in the inflated layout, and wires the
 * advisory and pay buttons to the fragment's click handlers. The constructor does every lookup at
 * once; unbind reverses it by clearing the fields and removing the two listeners, which is why the
 * two clickable views are kept in their own fields.
 */
package com.sytatia.shell3.topic.secretyati;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.StateFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sytatia.shell3.R;
import com.sytatia.shell3.view.ExpandListView;

public class AccurateFragment_ViewBinding implements Unbinder {
  private AccurateFragment target;

  private View advisoryView;

  private View payView;

  @UiThread
  public AccurateFragment_ViewBinding(final AccurateFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so a layout
    // change shows up at bind time instead of as a later null.
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateLayout'", StateFrameLayout.class);
    target.mRlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'mRlTips'", RelativeLayout.class);
    target.mTvTipsDesc = Utils.findRequiredViewAsType(source, R.id.tv_tips_desc, "field 'mTvTipsDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_advisory, "field 'mTvAdvisory' and method 'onMTvAdvisoryClick'");
    target.mTvAdvisory = Utils.castView(view, R.id.tv_advisory, "field 'mTvAdvisory'", QMUIRoundButton.class);
    advisoryView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid repeated
    // taps on a button are not each delivered to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvAdvisoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onMTvPayClick'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", QMUIRoundButton.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvPayClick();
      }
    });
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'mExpandableListView'", ExpandListView.class);
    target.mLlLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLlLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccurateFragment target = this.target;
    // A second unbind fails here because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateLayout = null;
    target.mRlTips = null;
    target.mTvTipsDesc = null;
    target.mTvAdvisory = null;
    target.mTvPay = null;
    target.mExpandableListView = null;
    target.mLlLayout = null;
    target.scrollView = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    advisoryView.setOnClickListener(null);
    advisoryView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
