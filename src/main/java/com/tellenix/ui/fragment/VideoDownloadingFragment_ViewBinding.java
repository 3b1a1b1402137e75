/*
 * Binds the downloading-videos screen. The top, content and bottom LinearLayouts and the
 * RecyclerView are stored in the fragment. Four PressAlphaTextView buttons (select all, delete,
 * start all, pause all) are stored and given debounced click listeners that all call the
 * fragment's onClick. Each clickable view is also kept here so unbind can remove its listener
 * after nulling every fragment field.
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

public class VideoDownloadingFragment_ViewBinding implements Unbinder {
  private VideoDownloadingFragment target;

  /**
   * Each of these four fields holds a button whose listener unbind must remove; they are set only
   * in the constructor.
   */
  private View btnSelectallView;

  private View btnDeleteView;

  private View btnStartallView;

  private View btnPauseallView;

  @UiThread
  public VideoDownloadingFragment_ViewBinding(final VideoDownloadingFragment target, View source) {
    this.target = target;

    // Reused for each clickable view so the same found instance is cast into the field and gets
    // the listener.
    View view;
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    // The message names both the field and onClick, so a missing btn_selectall at construction
    // points at both.
    view = Utils.findRequiredView(source, R.id.btn_selectall, "field 'mBtnSelectall' and method 'onClick'");
    target.mBtnSelectall = Utils.castView(view, R.id.btn_selectall, "field 'mBtnSelectall'", PressAlphaTextView.class);
    btnSelectallView = view;
    // The debounced listener ignores a click arriving before the previous debounced click has been
    // released on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons route to one onClick with the tapped view, so that method must tell
        // them apart, e.g. by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", PressAlphaTextView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as above: one lookup, a typed cast for mBtnStartall, and a debounced listener.
    view = Utils.findRequiredView(source, R.id.btn_startall, "field 'mBtnStartall' and method 'onClick'");
    target.mBtnStartall = Utils.castView(view, R.id.btn_startall, "field 'mBtnStartall'", PressAlphaTextView.class);
    btnStartallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last clickable view; the layout must contain all four ids or construction throws.
    view = Utils.findRequiredView(source, R.id.btn_pauseall, "field 'mBtnPauseall' and method 'onClick'");
    target.mBtnPauseall = Utils.castView(view, R.id.btn_pauseall, "field 'mBtnPauseall'", PressAlphaTextView.class);
    btnPauseallView = view;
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
    VideoDownloadingFragment target = this.target;
    // Nulling target first makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTop = null;
    target.mRecyclerView = null;
    target.mLlContent = null;
    target.mBtnSelectall = null;
    target.mBtnDelete = null;
    target.mBtnStartall = null;
    target.mBtnPauseall = null;
    target.mLlBottom = null;

    // Listeners are removed after the fields are cleared; this relies on the constructor having
    // set all four views.
    btnSelectallView.setOnClickListener(null);
    btnSelectallView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnStartallView.setOnClickListener(null);
    btnStartallView = null;
    btnPauseallView.setOnClickListener(null);
    btnPauseallView = null;
  }
}
