/*
 * Binds the replay screen's views to ReplayActivity's fields by id and routes taps on the top
 * layout to onPlayOnClick. The top layout view is looked up once, cast to RelativeLayout and
 * stored both in the activity and in topLayoutView, so that unbind can later detach its click
 * listener. unbind nulls every bound field and the listener, then drops the target, so calling it
 * a second time throws.
 */
package com.bokecc.dwlivedemo_new.replay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.dwlivedemo_new.R;
import com.bokecc.sdk.mobile.live.widget.DocView;

import tellenix.bokercc.AutoHeightVideoViewContainer;
import tellenix.bokercc.OblelioTextureView;

public class ReplayActivity_ViewBinding<T extends ReplayActivity> implements Unbinder {
  protected T target;

  private View topLayoutView;

  @UiThread
  public ReplayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup message names both the field and the method, since this one view serves both.
    view = Utils.findRequiredView(source, R.id.rl_pc_live_top_layout, "field 'rlLiveTopLayout' and method 'onPlayOnClick'");
    target.rlLiveTopLayout = Utils.castView(view, R.id.rl_pc_live_top_layout, "field 'rlLiveTopLayout'", RelativeLayout.class);
    topLayoutView = view;
    // ButterKnife's DebouncingOnClickListener passes clicks through doClick; a tap on the top
    // layout toggles the player controls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayOnClick(clickedView);
      }
    });
    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.textureview_pc_live_play, "field 'mPlayerContainer'", OblelioTextureView.class);
    target.playerControlLayout = Utils.findRequiredViewAsType(source, R.id.replay_player_control_layout, "field 'playerControlLayout'", RelativeLayout.class);
    target.rlLiveInfosLayout = Utils.findRequiredViewAsType(source, R.id.pc_live_infos_layout, "field 'rlLiveInfosLayout'", RelativeLayout.class);
    target.pcPortraitProgressBar = Utils.findRequiredViewAsType(source, R.id.pc_portrait_progressBar, "field 'pcPortraitProgressBar'", ProgressBar.class);
    target.mDocView = Utils.findRequiredViewAsType(source, R.id.live_doc, "field 'mDocView'", DocView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", AutoHeightVideoViewContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlLiveTopLayout = null;
    target.mPlayerContainer = null;
    target.playerControlLayout = null;
    target.rlLiveInfosLayout = null;
    target.pcPortraitProgressBar = null;
    target.mDocView = null;
    target.topContainer = null;

    // The listener captures the activity, so removing it stops the view from referring to the
    // target after unbind.
    topLayoutView.setOnClickListener(null);
    topLayoutView = null;

    this.target = null;
  }
}
