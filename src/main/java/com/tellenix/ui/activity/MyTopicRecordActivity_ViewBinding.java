/*
 * Binds MyTopicRecordActivity's ChangingFaces view and Toolbar into its fields through
 * ButterKnife's Unbinder contract. The one-argument constructor searches the window's decor view,
 * and each lookup throws if the id is missing or the view has another type. unbind() clears both
 * fields and throws on a second call, because the first call nulls target.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces;
import com.sytatia.escode.R;

public class MyTopicRecordActivity_ViewBinding implements Unbinder {
  private MyTopicRecordActivity target;

  @UiThread
  public MyTopicRecordActivity_ViewBinding(MyTopicRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTopicRecordActivity_ViewBinding(MyTopicRecordActivity target, View source) {
    this.target = target;

    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.change_faces, "field 'mChangeFaces'", ChangingFaces.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTopicRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeFaces = null;
    target.mToolbar = null;
  }
}
