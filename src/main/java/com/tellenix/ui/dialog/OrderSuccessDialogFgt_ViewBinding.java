/*
 * Butter Knife binding for OrderSuccessDialogFgt: the constructor fills three text views from
 * source by id, and unbind, allowed once, nulls them; no click listeners are attached here.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class OrderSuccessDialogFgt_ViewBinding implements Unbinder {
  private OrderSuccessDialogFgt target;

  @UiThread
  public OrderSuccessDialogFgt_ViewBinding(OrderSuccessDialogFgt target, View source) {
    this.target = target;
    // Throws if the id is missing or the view is not a TextView.
    target.mTvCoursename = Utils.findRequiredViewAsType(source, R.id.tv_coursename, "field 'mTvCoursename'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    // mBtnSubmit is bound as a TextView and gets no click listener in this class.
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSuccessDialogFgt target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCoursename = null;
    target.mTvPrice = null;
    target.mBtnSubmit = null;
  }
}
