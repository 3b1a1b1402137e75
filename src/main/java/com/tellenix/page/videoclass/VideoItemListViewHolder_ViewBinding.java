/*
 * Binds VideoItemListViewHolder to its layout by looking up six views by id and storing them in
 * the holder's fields. It also attaches a click listener to the row container that calls
 * onViewClicked. unbind clears the fields and detaches that listener, and a binding can be unbound
 * only once.
 */
package com.tellenix.page.videoclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoItemListViewHolder_ViewBinding implements Unbinder {
  private VideoItemListViewHolder target;

  private View videoListContainerView;

  @UiThread
  public VideoItemListViewHolder_ViewBinding(final VideoItemListViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivPlayState = Utils.findRequiredViewAsType(source, R.id.iv_play_state, "field 'ivPlayState'", ImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoInfo'", TextView.class);
    // The container serves both as a field and as the click target, so its id lookup names both.
    view = Utils.findRequiredView(source, R.id.video_list_container, "field 'videoListContainer' and method 'onViewClicked'");
    target.videoListContainer = Utils.castView(view, R.id.video_list_container, "field 'videoListContainer'", RelativeLayout.class);
    // Kept so unbind can remove the click listener from the same view.
    videoListContainerView = view;
    // A debouncing listener, which ignores clicks that come in quick succession, before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvDownloadInfo = Utils.findRequiredViewAsType(source, R.id.tv_download_info, "field 'tvDownloadInfo'", TextView.class);
    target.tvVideoProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_progress, "field 'tvVideoProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoItemListViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayState = null;
    target.tvVideoTitle = null;
    target.tvVideoInfo = null;
    target.videoListContainer = null;
    target.tvDownloadInfo = null;
    target.tvVideoProgress = null;

    // Removing the listener stops the container from keeping a reference to the holder after
    // unbind.
    videoListContainerView.setOnClickListener(null);
    videoListContainerView = null;
  }
}
