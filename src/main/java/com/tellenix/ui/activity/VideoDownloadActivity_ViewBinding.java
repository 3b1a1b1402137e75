/*
 * Wires the download screen's views into the activity's fields and clears them again. The
 * constructor looks up each view in the source view by id and casts it to the field's type. unbind
 * nulls the fields. The constructor runs once against the inflated layout, and unbind may run only
 * once, since a second call throws.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sytatia.escode.R;

public class VideoDownloadActivity_ViewBinding implements Unbinder {
  private VideoDownloadActivity target;

  @UiThread
  public VideoDownloadActivity_ViewBinding(final VideoDownloadActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing or the view has another
    // type, so a layout mismatch fails at binding time.
    target.mToobar = Utils.findRequiredViewAsType(source, R.id.toobar, "field 'mToobar'", Toolbar.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mTvFreeSpace = Utils.findRequiredViewAsType(source, R.id.tv_free_space, "field 'mTvFreeSpace'", TextView.class);
    target.mRlFreeSpace = Utils.findRequiredViewAsType(source, R.id.rl_free_space, "field 'mRlFreeSpace'", RelativeLayout.class);
    target.mViewpagerDownload = Utils.findRequiredViewAsType(source, R.id.viewpager_download, "field 'mViewpagerDownload'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above instead of silently nulling
    // the fields again.
    this.target = null;

    target.mToobar = null;
    target.mTablayout = null;
    target.mTvFreeSpace = null;
    target.mRlFreeSpace = null;
    target.mViewpagerDownload = null;
  }
}
