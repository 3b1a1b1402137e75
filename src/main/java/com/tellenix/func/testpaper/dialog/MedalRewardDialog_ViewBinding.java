package com.tellenix.func.testpaper.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class MedalRewardDialog_ViewBinding implements Unbinder {
  private MedalRewardDialog target;

  private View viewIbCloseDialog;

  @UiThread
  public MedalRewardDialog_ViewBinding(final MedalRewardDialog target, View source) {
    this.target = target;

    View view;
    target.mIvReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'mIvReward'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_close_dialog, "field 'mIbCloseDialog' and method 'onclick'");
    target.mIbCloseDialog = Utils.castView(view, R.id.ib_close_dialog, "field 'mIbCloseDialog'", ImageButton.class);
    viewIbCloseDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
    target.mTvCongratulate = Utils.findRequiredViewAsType(source, R.id.tv_congratulate, "field 'mTvCongratulate'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalRewardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReward = null;
    target.mIbCloseDialog = null;
    target.mTvCongratulate = null;
    target.mTvShare = null;

    viewIbCloseDialog.setOnClickListener(null);
    viewIbCloseDialog = null;
  }
}
