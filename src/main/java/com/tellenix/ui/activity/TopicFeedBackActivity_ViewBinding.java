/*
 * Binds TopicFeedBackActivity's advice field, submit and cancel texts and six checkboxes with
 * ButterKnife, and sends submit clicks to target.onclick(). Its checkbox ids use an underscore
 * (checkbox_1 to checkbox_6), unlike SoftFeedbackActivity's, so the two layouts are not
 * interchangeable for these bindings. unbind() clears the nine fields, then removes the submit
 * listener through viewTvSubmit, and throws if called twice.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class TopicFeedBackActivity_ViewBinding implements Unbinder {
  private TopicFeedBackActivity target;

  /**
   * Holds the submit view so its listener can be removed after target.mTvSubmit has been nulled.
   */
  private View viewTvSubmit;

  @UiThread
  public TopicFeedBackActivity_ViewBinding(TopicFeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicFeedBackActivity_ViewBinding(final TopicFeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.mEtAdvice = Utils.findRequiredViewAsType(source, R.id.et_advice, "field 'mEtAdvice'", AppCompatEditText.class);
    // Looked up once as a View, then cast for the field, so the same instance gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onclick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewTvSubmit = view;
    // The debouncing listener lets only the first of several rapid taps reach onclick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mCheckbox1 = Utils.findRequiredViewAsType(source, R.id.checkbox_1, "field 'mCheckbox1'", AppCompatCheckBox.class);
    target.mCheckbox2 = Utils.findRequiredViewAsType(source, R.id.checkbox_2, "field 'mCheckbox2'", AppCompatCheckBox.class);
    target.mCheckbox3 = Utils.findRequiredViewAsType(source, R.id.checkbox_3, "field 'mCheckbox3'", AppCompatCheckBox.class);
    target.mCheckbox4 = Utils.findRequiredViewAsType(source, R.id.checkbox_4, "field 'mCheckbox4'", AppCompatCheckBox.class);
    target.mCheckbox5 = Utils.findRequiredViewAsType(source, R.id.checkbox_5, "field 'mCheckbox5'", AppCompatCheckBox.class);
    target.mCheckbox6 = Utils.findRequiredViewAsType(source, R.id.checkbox_6, "field 'mCheckbox6'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicFeedBackActivity target = this.target;
    // Throws on a repeated unbind(), because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAdvice = null;
    target.mTvSubmit = null;
    target.mTvCancel = null;
    target.mCheckbox1 = null;
    target.mCheckbox2 = null;
    target.mCheckbox3 = null;
    target.mCheckbox4 = null;
    target.mCheckbox5 = null;
    target.mCheckbox6 = null;

    // Done last, through the kept view, because the target's field is already null. This also
    // releases the listener's captured target.
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
