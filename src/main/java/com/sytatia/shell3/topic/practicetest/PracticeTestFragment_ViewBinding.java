/*
 * Connects the inflated layout to the fragment's view fields and the pay-bar click. It is created
 * with the fragment and its root view and serves as the Unbinder the fragment keeps. unbind clears
 * those fields and the click listener, so the fragment stops holding the old view hierarchy.
 */
package com.sytatia.shell3.topic.practicetest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;
import com.sytatia.shell3.view.ExpandListView;

public class PracticeTestFragment_ViewBinding implements Unbinder {
  private PracticeTestFragment fragment;

  private View payView;

  @UiThread
  public PracticeTestFragment_ViewBinding(final PracticeTestFragment fragment, View source) {
    this.fragment = fragment;

    // Throws if the id is missing or the view has the wrong type. The description names the field
    // so the failure can be traced.
    fragment.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'mExpandableListView'", ExpandListView.class);
    fragment.mRlNotvipTip = Utils.findRequiredViewAsType(source, R.id.rl_notvip_tip, "field 'mRlNotvipTip'", RelativeLayout.class);
    fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
    View view;
    // Looked up once, cast for the field and also kept as payView, so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_pay, "field 'llPay' and method 'llPayClick'");
    fragment.llPay = Utils.castView(view, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    payView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach llPayClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.llPayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeTestFragment fragment = this.fragment;
    // A second unbind throws. The field is nulled before the views are cleared, so every later
    // call fails this check.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mExpandableListView = null;
    fragment.mRlNotvipTip = null;
    fragment.scrollView = null;
    fragment.llPay = null;

    payView.setOnClickListener(null);
    payView = null;
  }
}
