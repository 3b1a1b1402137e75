/*
 * Binds the result dialog's score, count, percent, time and description texts, its two buttons and
 * its close icon to fields by view id, and clears them on unbind. Binding must finish before those
 * fields are read, and unbind may run only once.
 */
package com.tellenix.page.powerup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sytatia.escode.R;

public class PowerUpTestResultDialog_ViewBinding implements Unbinder {
  private PowerUpTestResultDialog target;

  @UiThread
  public PowerUpTestResultDialog_ViewBinding(PowerUpTestResultDialog target) {
    // Searches from the dialog window's decor view, so the dialog must already have a window that
    // holds these views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerUpTestResultDialog_ViewBinding(PowerUpTestResultDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent under the source view or the
    // view has another type, so a layout mismatch fails at binding rather than later.
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvRightCount = Utils.findRequiredViewAsType(source, R.id.tv_right_count, "field 'mTvRightCount'", TextView.class);
    target.mTvRightPercent = Utils.findRequiredViewAsType(source, R.id.tv_right_percent, "field 'mTvRightPercent'", TextView.class);
    target.mTvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_used_time, "field 'mTvUsedTime'", TextView.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", QMUIRoundButton.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", QMUIRoundButton.class);
    target.mIbClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'mIbClose'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerUpTestResultDialog target = this.target;
    // A second unbind throws; clearing target first stops this binding from holding the dialog,
    // and nulling each field drops the dialog's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScore = null;
    target.mTvRightCount = null;
    target.mTvRightPercent = null;
    target.mTvUsedTime = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mIbClose = null;
    target.mTvDesc = null;
  }
}
