/*
 * Binds the answer-user screen's back button, title and container into AnswerUserActivity, and
 * sends back clicks to its no-argument onViewClicked. The back view is both a field and a click
 * source, so it is found once, cast to ImageView and also kept in viewIvBack so unbind can detach
 * its listener. A second unbind throws IllegalStateException.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class AnswerUserActivity_ViewBinding implements Unbinder {
  private AnswerUserActivity target;

  private View viewIvBack;

  @UiThread
  public AnswerUserActivity_ViewBinding(AnswerUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerUserActivity_ViewBinding(final AnswerUserActivity target, View source) {
    this.target = target;

    View view;
    // The id is iv_Back with a capital B. It must match the layout exactly, or findRequiredView
    // throws.
    view = Utils.findRequiredView(source, R.id.iv_Back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_Back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped, since only this one view routes here.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.container = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
