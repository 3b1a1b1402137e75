/*
 * Butter Knife binding for ChatWithServiceDialog: the constructor looks up each view by id in
 * source, stores it in the dialog's field and sends clicks on three rows to the dialog's
 * onViewClicked; unbind must be called exactly once afterwards to null those fields and detach the
 * listeners.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class ChatWithServiceDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private ChatWithServiceDialog target;

  /**
   * The clickable rows are kept here so unbind can remove their listeners after the dialog's
   * fields are nulled.
   */
  private View viewRlQqConsult;

  private View viewRlTelConsult;

  private View viewRlLocalAgent;

  @UiThread
  public ChatWithServiceDialog_ViewBinding(final ChatWithServiceDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes this throw, and the quoted text names the field
    // in the error.
    target.mChaingFace = Utils.findRequiredViewAsType(source, R.id.my_face, "field 'mChaingFace'", ChangingFaces2.class);
    // The view is found and cast separately because the same view both fills a field and gets a
    // click listener.
    view = Utils.findRequiredView(source, R.id.rl_qq_consult, "field 'mLlQqConsult' and method 'onViewClicked'");
    target.mLlQqConsult = Utils.castView(view, R.id.rl_qq_consult, "field 'mLlQqConsult'", RelativeLayout.class);
    viewRlQqConsult = view;
    // The debouncing listener drops rapid repeat clicks before they reach the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows call the same method with the clicked view, so onViewClicked must tell
        // them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tel_consult, "field 'mLlTelConsult' and method 'onViewClicked'");
    target.mLlTelConsult = Utils.castView(view, R.id.rl_tel_consult, "field 'mLlTelConsult'", RelativeLayout.class);
    viewRlTelConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_local_agent, "field 'mRlLocalAgent' and method 'onViewClicked'");
    target.mRlLocalAgent = Utils.castView(view, R.id.rl_local_agent, "field 'mRlLocalAgent'", RelativeLayout.class);
    viewRlLocalAgent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only typed as View, so any view class with this id is accepted.
    target.lineAboveAgent = Utils.findRequiredViewAsType(source, R.id.line_above_agent, "field 'lineAboveAgent'", View.class);
    target.mQqTextView = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mQqTextView'", TextView.class);
    target.mTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
    target.mLocalAgent = Utils.findRequiredViewAsType(source, R.id.local_agent, "field 'mLocalAgent'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ServiceDialogTitle, "field 'mTvTitle'", TextView.class);
    target.mTvQqNum = Utils.findRequiredViewAsType(source, R.id.tv_qq_num, "field 'mTvQqNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatWithServiceDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChaingFace = null;
    target.mLlQqConsult = null;
    target.mLlTelConsult = null;
    target.mRlLocalAgent = null;
    target.lineAboveAgent = null;
    target.mQqTextView = null;
    target.mTvPhoneNum = null;
    target.mLocalAgent = null;
    target.mTvTitle = null;
    target.mTvQqNum = null;

    // Removing the listeners drops their reference to the dialog held through the captured target.
    viewRlQqConsult.setOnClickListener(null);
    viewRlQqConsult = null;
    viewRlTelConsult.setOnClickListener(null);
    viewRlTelConsult = null;
    viewRlLocalAgent.setOnClickListener(null);
    viewRlLocalAgent = null;
  }
}
