/*
 * Binds the activity's ChangingFaces2 view into mChangeFaces2 by its id and clears it again on
 * unbind. The single-argument constructor searches the window's decor view, so the activity's
 * content must already be set when it runs.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class JingZhunYaTiActivity_ViewBinding implements Unbinder {
  private JingZhunYaTiActivity target;

  @UiThread
  public JingZhunYaTiActivity_ViewBinding(JingZhunYaTiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JingZhunYaTiActivity_ViewBinding(final JingZhunYaTiActivity target, View source) {
    this.target = target;

    target.mChangeFaces2 = Utils.findRequiredViewAsType(source, R.id.changeFaces2, "field 'mChangeFaces2'", ChangingFaces2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JingZhunYaTiActivity target = this.target;
    // A second unbind fails with an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeFaces2 = null;
  }
}
