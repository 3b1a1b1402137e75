/*
 * Butter Knife binding for RemindLoginDialog: the constructor fills three text views from source
 * by id, and unbind, which may run only once, nulls them; no listeners are attached here.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;
import com.tellenix.ui.view.PressAlphaTextView;

public class RemindLoginDialog_ViewBinding implements Unbinder {
  private RemindLoginDialog target;

  @UiThread
  public RemindLoginDialog_ViewBinding(RemindLoginDialog target, View source) {
    this.target = target;

    // mRefuse and mStar must be PressAlphaTextView instances, or binding throws.
    target.mRefuse = Utils.findRequiredViewAsType(source, R.id.refuse, "field 'mRefuse'", PressAlphaTextView.class);
    target.mStar = Utils.findRequiredViewAsType(source, R.id.star, "field 'mStar'", PressAlphaTextView.class);
    // Bound as a plain TextView.
    target.mUpdateInfo = Utils.findRequiredViewAsType(source, R.id.updateInfo, "field 'mUpdateInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindLoginDialog target = this.target;
    // Throws if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefuse = null;
    target.mStar = null;
    target.mUpdateInfo = null;
  }
}
