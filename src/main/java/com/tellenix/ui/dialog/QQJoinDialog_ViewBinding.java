/*
 * Butter Knife binding for QQJoinDialog: the constructor stores four views found by id in source
 * and sends clicks on three of them to the dialog's single onClick; unbind, called once, nulls the
 * fields and then removes those three listeners.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class QQJoinDialog_ViewBinding implements Unbinder {
  private QQJoinDialog target;

  /**
   * Held so unbind can detach the listener after the dialog's field is nulled.
   */
  private View viewIbCloseDialog;

  private View viewTvShare;

  private View viewTvJoined;

  @UiThread
  public QQJoinDialog_ViewBinding(final QQJoinDialog target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ib_close_dialog, "field 'ibCloseDialog' and method 'onClick'");
    target.ibCloseDialog = Utils.castView(view, R.id.ib_close_dialog, "field 'ibCloseDialog'", ImageButton.class);
    viewIbCloseDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One handler serves the close, share and joined views, so onClick must branch on the
        // clicked view's id.
        target.onClick(p0);
      }
    });
    // tvCongratulate is display-only here and gets no listener.
    target.tvCongratulate = Utils.findRequiredViewAsType(source, R.id.tv_congratulate, "field 'tvCongratulate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    // Debounced, so a double tap sends only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_joined, "field 'tvJoined' and method 'onClick'");
    target.tvJoined = Utils.castView(view, R.id.tv_joined, "field 'tvJoined'", TextView.class);
    viewTvJoined = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QQJoinDialog target = this.target;
    // A second unbind throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibCloseDialog = null;
    target.tvCongratulate = null;
    target.tvShare = null;
    target.tvJoined = null;

    // Listeners are removed so the views stop holding the dialog through the captured target.
    viewIbCloseDialog.setOnClickListener(null);
    viewIbCloseDialog = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvJoined.setOnClickListener(null);
    viewTvJoined = null;
  }
}
