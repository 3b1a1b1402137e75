/*
 * Binds the fragment's layout views to its fields and routes clicks on the pay row to the
 * fragment's llPayClick(); unbind() clears them all again. The constructor expects the inflated
 * root as source, and unbind() works once; a second call throws IllegalStateException.
 */
package com.sytatia.shell3.topic.pastexampapers;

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

public class PastExamPapersFragment_ViewBinding implements Unbinder {
  private PastExamPapersFragment target;

  private View llPayView;

  @UiThread
  public PastExamPapersFragment_ViewBinding(final PastExamPapersFragment target, View source) {
    this.target = target;

    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'mExpandableListView'", ExpandListView.class);
    target.mRlNotVipTip = Utils.findRequiredViewAsType(source, R.id.rl_notvip_tip, "field 'mRlNotVipTip'", RelativeLayout.class);
    // The pay row is looked up once as a plain View and then cast. The same reference therefore
    // fills llPay and is also kept in llPayView, so the listener can be removed in unbind().
    View view = Utils.findRequiredView(source, R.id.ll_pay, "field 'llPay' and method 'llPayClick'");
    target.llPay = Utils.castView(view, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    llPayView = view;
    // Butter Knife's debouncing listener drops further clicks that arrive before the previous one
    // has been handled, so rapid taps call llPayClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llPayClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastExamPapersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call fail at the check above.
    this.target = null;

    target.mExpandableListView = null;
    target.mRlNotVipTip = null;
    target.llPay = null;
    target.scrollView = null;

    // The listener is removed because the anonymous listener holds the fragment, and the view
    // would otherwise keep it reachable.
    llPayView.setOnClickListener(null);
    llPayView = null;
  }
}
