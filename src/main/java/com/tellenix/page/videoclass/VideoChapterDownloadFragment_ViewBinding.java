/*
 * Wires the download fragment's views. The constructor looks up six views by id and stores them on
 * the fragment. Taps on the definition and download-manager labels are routed to the fragment's
 * onClick through DebouncingOnClickListener. unbind may run once: it nulls those fields and
 * removes both listeners, using the view references it keeps itself.
 */
package com.tellenix.page.videoclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoChapterDownloadFragment_ViewBinding implements Unbinder {
  private VideoChapterDownloadFragment target;

  /**
   * Kept here so unbind can still detach the listener after the fragment's field is nulled.
   */
  private View selectDefinitionView;

  private View downloadManagerView;

  @UiThread
  public VideoChapterDownloadFragment_ViewBinding(final VideoChapterDownloadFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvFreeSpace = Utils.findRequiredViewAsType(source, R.id.tv_free_space, "field 'mTvFreeSpace'", TextView.class);
    // Lookup and cast are separate steps because the same view also receives a click listener. The
    // message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_select_definition, "field 'mTvSelectDefinition' and method 'onClick'");
    target.mTvSelectDefinition = Utils.castView(view, R.id.tv_select_definition, "field 'mTvSelectDefinition'", TextView.class);
    selectDefinitionView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRlFreeSpace = Utils.findRequiredViewAsType(source, R.id.rl_free_space, "field 'mRlFreeSpace'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_download_manager, "field 'mTvDownloadManager' and method 'onClick'");
    target.mTvDownloadManager = Utils.castView(view, R.id.tv_download_manager, "field 'mTvDownloadManager'", TextView.class);
    downloadManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChapterDownloadFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFreeSpace = null;
    target.mTvSelectDefinition = null;
    target.mRlFreeSpace = null;
    target.mRecyclerView = null;
    target.mTvDownloadManager = null;
    target.ivClose = null;

    // Detaching the listeners stops later taps from calling into a fragment whose views are gone.
    selectDefinitionView.setOnClickListener(null);
    selectDefinitionView = null;
    downloadManagerView.setOnClickListener(null);
    downloadManagerView = null;
  }
}
