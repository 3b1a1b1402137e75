/*
 * Connects the pay button and close image of NotVipTipsDialogFragment to its fields and click
 * handlers, and releases them in unbind. Each view is found by id, cast to the field's type and
 * kept here so that unbind can clear its click listener. unbind nulls the fragment's fields and
 * throws IllegalStateException if it is called again.
 */
package com.sytatia.shell3.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sytatia.shell3.R;

public class NotVipTipsDialogFragment_ViewBinding implements Unbinder {
  private NotVipTipsDialogFragment target;

  private View payView;

  private View closeView;

  @UiThread
  public NotVipTipsDialogFragment_ViewBinding(final NotVipTipsDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onMTvPayClick'");
    // castView throws if the view with this id is not a QMUIRoundButton, and its message names the
    // field.
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", QMUIRoundButton.class);
    payView = view;
    // Clicks go through DebouncingOnClickListener, so a tap that follows another too closely is
    // dropped instead of calling onMTvPayClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onMIvCloseClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotVipTipsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPay = null;
    target.mIvClose = null;

    payView.setOnClickListener(null);
    payView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
