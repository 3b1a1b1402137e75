/*
 * Binds SoftFeedbackActivity's six checkboxes, advice and email fields, its LinearLayout, and its
 * cancel and submit texts with ButterKnife. Submit clicks are routed to target.onclick(). Only the
 * submit view gets a listener here; the cancel text is bound as a plain field. unbind() nulls all
 * eleven fields, then detaches the submit listener through the separately kept viewTvSubmit, and
 * throws if called a second time.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class SoftFeedbackActivity_ViewBinding implements Unbinder {
  private SoftFeedbackActivity target;

  /**
   * Kept apart from target.mTvSubmit so unbind() can still reach the view after it has nulled the
   * target's fields.
   */
  private View viewTvSubmit;

  @UiThread
  public SoftFeedbackActivity_ViewBinding(SoftFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoftFeedbackActivity_ViewBinding(final SoftFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Ids checkbox1 to checkbox6 map one to one onto mCheckbox1 to mCheckbox6. Each lookup throws
    // if its view is missing or is not an AppCompatCheckBox.
    target.mCheckbox1 = Utils.findRequiredViewAsType(source, R.id.checkbox1, "field 'mCheckbox1'", AppCompatCheckBox.class);
    target.mCheckbox2 = Utils.findRequiredViewAsType(source, R.id.checkbox2, "field 'mCheckbox2'", AppCompatCheckBox.class);
    target.mCheckbox3 = Utils.findRequiredViewAsType(source, R.id.checkbox3, "field 'mCheckbox3'", AppCompatCheckBox.class);
    target.mCheckbox4 = Utils.findRequiredViewAsType(source, R.id.checkbox4, "field 'mCheckbox4'", AppCompatCheckBox.class);
    target.mCheckbox5 = Utils.findRequiredViewAsType(source, R.id.checkbox5, "field 'mCheckbox5'", AppCompatCheckBox.class);
    target.mCheckbox6 = Utils.findRequiredViewAsType(source, R.id.checkbox6, "field 'mCheckbox6'", AppCompatCheckBox.class);
    target.mEtAdvice = Utils.findRequiredViewAsType(source, R.id.et_advice, "field 'mEtAdvice'", AppCompatEditText.class);
    target.ll_softFeedBack = Utils.findRequiredViewAsType(source, R.id.ll_softFeedBack, "field 'll_softFeedBack'", LinearLayout.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    // One lookup serves both the field and the click method, which is why the error message names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onclick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewTvSubmit = view;
    // Debounced, so a rapid double tap on submit runs onclick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftFeedbackActivity target = this.target;
    // Guards against a second unbind(), since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckbox1 = null;
    target.mCheckbox2 = null;
    target.mCheckbox3 = null;
    target.mCheckbox4 = null;
    target.mCheckbox5 = null;
    target.mCheckbox6 = null;
    target.mEtAdvice = null;
    target.ll_softFeedBack = null;
    target.mTvCancel = null;
    target.mTvSubmit = null;
    target.mEtEmail = null;

    // This has to come after the field clearing and go through viewTvSubmit, because
    // target.mTvSubmit is already null at this point. Removing the listener drops its captured
    // reference to target.
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
