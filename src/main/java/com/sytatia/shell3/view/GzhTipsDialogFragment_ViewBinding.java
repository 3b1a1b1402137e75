/*
 * Wires the two views of GzhTipsDialogFragment to its fields and click handlers, and undoes that
 * in unbind. The constructor looks up each view by id and stores it both in the fragment and in
 * this object, so that unbind can later drop its click listener. unbind nulls the fragment's
 * fields and may run only once; a second call throws IllegalStateException.
 */
package com.sytatia.shell3.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;

public class GzhTipsDialogFragment_ViewBinding implements Unbinder {
  private GzhTipsDialogFragment target;

  private View topView;

  private View bottomView;

  @UiThread
  public GzhTipsDialogFragment_ViewBinding(final GzhTipsDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the debouncing listener drops taps
    // that follow too closely.
    view = Utils.findRequiredView(source, R.id.v_top, "field 'vTop' and method 'mVTopClick'");
    target.vTop = view;
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mVTopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom' and method 'mVBottomClick'");
    target.vBottom = view;
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mVBottomClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GzhTipsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTop = null;
    target.vBottom = null;

    topView.setOnClickListener(null);
    topView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
  }
}
