/*
 * Looks up the seven child views of a PowerUpCardView by id and stores them in the card's fields,
 * then sets them all to null on unbind. Every lookup is required, so a missing id or a view of the
 * wrong type fails when binding rather than later.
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

public class PowerUpCardView_ViewBinding implements Unbinder {
  private PowerUpCardView target;

  @UiThread
  public PowerUpCardView_ViewBinding(PowerUpCardView target) {
    // The card is both the target and the source, so ids are searched among the card's own
    // children, which its constructor has just inflated.
    this(target, target);
  }

  @UiThread
  public PowerUpCardView_ViewBinding(PowerUpCardView target, View source) {
    this.target = target;

    // The quoted field name is what the error message reports if this view cannot be found.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRightPercentage = Utils.findRequiredViewAsType(source, R.id.tv_right_percentage, "field 'mTvRightPercentage'", TextView.class);
    target.mTvPassNumberCount = Utils.findRequiredViewAsType(source, R.id.tv_pass_number_count, "field 'mTvPassNumberCount'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'leftButton'", QMUIRoundButton.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightButton'", QMUIRoundButton.class);
    target.ivPassed = Utils.findRequiredViewAsType(source, R.id.iv_passed, "field 'ivPassed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerUpCardView target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the card's view fields stay null until it is bound again, so calling bind or
    // applyState in between would fail.
    target.mTvTitle = null;
    target.mTvRightPercentage = null;
    target.mTvPassNumberCount = null;
    target.mTvDesc = null;
    target.leftButton = null;
    target.rightButton = null;
    target.ivPassed = null;
  }
}
