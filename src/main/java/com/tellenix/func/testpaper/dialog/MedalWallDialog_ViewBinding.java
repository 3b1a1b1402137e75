package com.tellenix.func.testpaper.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class MedalWallDialog_ViewBinding implements Unbinder {
  private MedalWallDialog target;

  private View viewTvGetMedal;

  private View viewIbCloseDialog;

  private View viewTvMedalShare;

  @UiThread
  public MedalWallDialog_ViewBinding(final MedalWallDialog target, View source) {
    this.target = target;

    View view;
    target.mLlGetMedal = Utils.findRequiredViewAsType(source, R.id.ll_getMedal, "field 'mLlGetMedal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_close_dialog, "field 'mIbCloseDialog' and method 'onClick'");
    target.mIbCloseDialog = Utils.castView(view, R.id.ib_close_dialog, "field 'mIbCloseDialog'", ImageButton.class);
    viewIbCloseDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvMedalNone = Utils.findRequiredViewAsType(source, R.id.iv_medal_none, "field 'mIvMedalNone'", ImageView.class);
    target.mTvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'mTvMedalCount'", TextView.class);
    target.mRvMedalList = Utils.findRequiredViewAsType(source, R.id.rv_medal_list, "field 'mRvMedalList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_medal, "method 'onClick'");
    viewTvGetMedal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_medal_share, "method 'onClick'");
    viewTvMedalShare = view;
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
    MedalWallDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlGetMedal = null;
    target.mIbCloseDialog = null;
    target.mIvMedalNone = null;
    target.mTvMedalCount = null;
    target.mRvMedalList = null;

    viewTvGetMedal.setOnClickListener(null);
    viewTvGetMedal = null;
    viewIbCloseDialog.setOnClickListener(null);
    viewIbCloseDialog = null;
    viewTvMedalShare.setOnClickListener(null);
    viewTvMedalShare = null;
  }
}
