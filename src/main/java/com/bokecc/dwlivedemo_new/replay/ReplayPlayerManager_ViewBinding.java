/*
 * Binds a ReplayPlayerManager to views found under a root view, then releases them. The
 * constructor looks up each required view by id and stores it in the matching target field. For
 * four views (back, play icon, speed, full screen) it also installs a debouncing click listener
 * that forwards to target.onClick, and keeps its own reference to each so unbind can detach the
 * listener. unbind nulls the target's fields, removes the listeners and clears target, so a second
 * call throws.
 */
package com.bokecc.dwlivedemo_new.replay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.dwlivedemo_new.R;

public class ReplayPlayerManager_ViewBinding<T extends ReplayPlayerManager> implements Unbinder {
  /**
   * The bound object; it becomes null after unbind, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener, since the target's own field is nulled
   * first.
   */
  private View backView;

  private View playIconView;

  private View playSpeedView;

  private View fullScreenView;

  @UiThread
  public ReplayPlayerManager_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: found once as a plain View so the same instance is cast into
    // the target field and given the listener.
    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.replay_title, "field 'mTitle'", TextView.class);
    target.playControlBottom = Utils.findRequiredViewAsType(source, R.id.replay_play_control_bottom, "field 'playControlBottom'", LinearLayout.class);
    target.playControlTop = Utils.findRequiredViewAsType(source, R.id.replay_play_control_top, "field 'playControlTop'", LinearLayout.class);
    target.playControlTopLeftLayout = Utils.findRequiredViewAsType(source, R.id.replay_play_control_top_left, "field 'playControlTopLeftLayout'", LinearLayout.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.replay_current_time, "field 'currentTime'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.replay_duration, "field 'durationTextView'", TextView.class);
    // The description names both the field and the method, so the error ButterKnife raises for a
    // missing id points at both uses.
    view = Utils.findRequiredView(source, R.id.replay_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.replay_back, "field 'back'", ImageView.class);
    backView = view;
    // Passes the clicked view through, so target.onClick must tell the four buttons apart by that
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.replay_play_icon, "field 'playIcon' and method 'onClick'");
    target.playIcon = Utils.castView(view, R.id.replay_play_icon, "field 'playIcon'", ImageView.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.playSeekBar = Utils.findRequiredViewAsType(source, R.id.replay_progressbar, "field 'playSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.replay_speed, "field 'playSpeed' and method 'onClick'");
    target.playSpeed = Utils.castView(view, R.id.replay_speed, "field 'playSpeed'", Button.class);
    playSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.replay_full_screen, "field 'fullScreen' and method 'onClick'");
    target.fullScreen = Utils.castView(view, R.id.replay_full_screen, "field 'fullScreen'", ImageView.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch_window, "field 'ivSwitch'", ImageView.class);
    target.ivPPT = Utils.findRequiredViewAsType(source, R.id.iv_switch_ppt, "field 'ivPPT'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_switch_video, "field 'ivVideo'", ImageView.class);
    // Stored as a plain View with no cast, so any view type under this id is accepted.
    target.rightView = Utils.findRequiredView(source, R.id.ll_pc_land_right_layout, "field 'rightView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call instead of doing nothing, which also avoids touching the saved views
    // after they were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.playControlBottom = null;
    target.playControlTop = null;
    target.playControlTopLeftLayout = null;
    target.currentTime = null;
    target.durationTextView = null;
    target.back = null;
    target.playIcon = null;
    target.playSeekBar = null;
    target.playSpeed = null;
    target.fullScreen = null;
    target.ivSwitch = null;
    target.ivPPT = null;
    target.ivVideo = null;
    target.rightView = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // manager reachable.
    backView.setOnClickListener(null);
    backView = null;
    playIconView.setOnClickListener(null);
    playIconView = null;
    playSpeedView.setOnClickListener(null);
    playSpeedView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;

    // Cleared last so that a repeated unbind reaches the check above.
    this.target = null;
  }
}
