/*
 * Binds the downloaded-videos screen. The RecyclerView and bottom LinearLayout are stored in
 * fields, and the delete and select-all buttons are stored and given click listeners that both
 * call the fragment's onClick. The two clickable views are also kept here so unbind can detach
 * their listeners after nulling the fragment fields. unbind works once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sytatia.escode.R;
import com.tellenix.ui.view.PressAlphaTextView;

public class VideoDownloadedFragment_ViewBinding implements Unbinder {
  private VideoDownloadedFragment target;

  /**
   * Held so unbind can clear the listener; it is the same view as the fragment's mBtnSelectall.
   */
  private View btnSelectallView;

  private View btnDeleteView;

  @UiThread
  public VideoDownloadedFragment_ViewBinding(final VideoDownloadedFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Found as a plain View first, then checked as PressAlphaTextView, so one instance becomes
    // both the field and the listener's host.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", PressAlphaTextView.class);
    btnDeleteView = view;
    // Debounced, so a second tap before the first has been released on the main thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Delete and select-all share this onClick, which receives the tapped view to tell them
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selectall, "field 'mBtnSelectall' and method 'onClick'");
    target.mBtnSelectall = Utils.castView(view, R.id.btn_selectall, "field 'mBtnSelectall'", PressAlphaTextView.class);
    btnSelectallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadedFragment target = this.target;
    // target is cleared right away, so repeat calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnDelete = null;
    target.mBtnSelectall = null;
    target.mLlBottom = null;

    // Detaching listeners means the views no longer reference the fragment through them.
    btnSelectallView.setOnClickListener(null);
    btnSelectallView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
