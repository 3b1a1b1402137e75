/*
 * Assigns the result dialog's view fields by id and clears them again. The one-argument
 * constructor searches the window's decor view, so the dialog's content must be set before
 * binding. Each lookup requires a view with that id and type to exist and names the target field
 * in its failure message. unbind nulls all eight fields and drops the dialog reference, so a
 * second unbind throws.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sytatia.escode.R;

public class PowerUpScoreDialog_ViewBinding implements Unbinder {
  private PowerUpScoreDialog target;

  @UiThread
  public PowerUpScoreDialog_ViewBinding(PowerUpScoreDialog target) {
    // Delegates with the decor view as the root, which holds the content set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerUpScoreDialog_ViewBinding(PowerUpScoreDialog target, View source) {
    this.target = target;

    // Fields are filled in declaration order; any lookup that fails stops binding there.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvRightCount = Utils.findRequiredViewAsType(source, R.id.tv_right_count, "field 'tvRightCount'", TextView.class);
    target.tvRightPercent = Utils.findRequiredViewAsType(source, R.id.tv_right_percent, "field 'tvRightPercent'", TextView.class);
    target.tvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_used_time, "field 'tvUsedTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", QMUIRoundButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", QMUIRoundButton.class);
    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerUpScoreDialog target = this.target;
    // Guards against clearing twice; the reference is nulled before the fields so a repeat call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.tvRightCount = null;
    target.tvRightPercent = null;
    target.tvUsedTime = null;
    target.tvDesc = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.ibClose = null;
  }
}
