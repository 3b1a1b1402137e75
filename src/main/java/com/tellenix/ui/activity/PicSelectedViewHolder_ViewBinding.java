/*
 * Fills PicSelectedViewHolder's two image fields from the item view and routes clicks on both to
 * its onViewClicked through DebouncingOnClickListener, which drops rapid repeat clicks. The two
 * views are also kept here so that unbind can detach their listeners and clear the holder's
 * references.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class PicSelectedViewHolder_ViewBinding implements Unbinder {
  private PicSelectedViewHolder target;

  private View ivSrcView;
  private View ivDeleteView;

  @UiThread
  public PicSelectedViewHolder_ViewBinding(final PicSelectedViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and its message names the
    // field and method given here.
    view = Utils.findRequiredView(source, R.id.iv_src, "field 'ivSrc' and method 'onViewClicked'");
    target.ivSrc = Utils.castView(view, R.id.iv_src, "field 'ivSrc'", ImageView.class);
    ivSrcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicSelectedViewHolder target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSrc = null;
    target.ivDelete = null;

    ivSrcView.setOnClickListener(null);
    ivSrcView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
