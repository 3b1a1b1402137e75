package com.tellenix.func.testpaper.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class MedalGetDialog_ViewBinding implements Unbinder {
  private MedalGetDialog target;

  private View viewTvClose;

  @UiThread
  public MedalGetDialog_ViewBinding(final MedalGetDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMedalGetCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_get_count, "field 'mTvMedalGetCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onclick'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
    target.mIvGotoWall = Utils.findRequiredViewAsType(source, R.id.iv_gotoWall, "field 'mIvGotoWall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalGetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMedalGetCount = null;
    target.mTvClose = null;
    target.mIvGotoWall = null;

    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
  }
}
