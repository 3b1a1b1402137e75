/*
 * Binds VideoDownloadViewHolder to its layout by looking up its four views by id and storing them
 * in the holder's fields. unbind clears those fields, and a binding can be unbound only once.
 */
package com.tellenix.page.videoclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoDownloadViewHolder_ViewBinding implements Unbinder {
  private VideoDownloadViewHolder target;

  @UiThread
  public VideoDownloadViewHolder_ViewBinding(VideoDownloadViewHolder target, View source) {
    this.target = target;

    // The field description is used in the error raised when the id is missing from the inflated
    // layout.
    target.mLlVideoItem = Utils.findRequiredView(source, R.id.ll_video_list_item, "field 'mLlVideoItem'");
    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlVideoItem = null;
    target.mTvCentre = null;
    target.mIvStatus = null;
    target.mTvFileSize = null;
  }
}
