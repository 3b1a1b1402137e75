/*
 * ButterKnife binding that assigns BuyBookFragment's state layout from the inflated view and
 * clears it again on unbind.
 */
package com.tellenix.page.book.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.StateFrameLayout;
import com.sytatia.escode.R;

public class BuyBookFragment_ViewBinding implements Unbinder {
  private BuyBookFragment target;

  @UiThread
  public BuyBookFragment_ViewBinding(BuyBookFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or not a StateFrameLayout, so the layout must contain
    // change_face.
    target.mChangeFace = Utils.findRequiredViewAsType(source, R.id.change_face, "field 'mChangeFace'", StateFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyBookFragment target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeFace = null;
  }
}
