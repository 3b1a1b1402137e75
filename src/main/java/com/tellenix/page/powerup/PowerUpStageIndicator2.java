/*
 * Shows one stage of the staged power-up pack as a frame holding an arrow, a mark, a single-digit
 * number and a wait-up label. The constructor inflates one layout, and each of these views is then
 * found by its id.
 */
package com.tellenix.page.powerup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytatia.escode.R;

/**
 * 分阶段升级包中，每个阶段的指示View
 *
 */
class PowerUpStageIndicator2 extends FrameLayout {

  private ImageView arrow;
  private View tvWaitUp;
  private ImageView mark;
  private TextView number;

  public PowerUpStageIndicator2(@NonNull Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    inflate(getContext(), R.layout.topic_powerup_stage_indicator_tab, this);
    tvWaitUp = findViewById(R.id.tv_wait_up);
    arrow = findViewById(R.id.iv_arrow);
    mark = findViewById(R.id.iv_mark);
    number = findViewById(R.id.tv_number);
  }

  /**
   * Accepts only 0 to 9 because the layout fits a single digit; 10 or -1 throws
   * IllegalArgumentException instead of drawing a clipped number.
   */
  public void setNumber(int n) {
    if (n < 0 || n > 9) {
      throw new IllegalArgumentException("需要10以内的自然数，不然显示不全，number=" + n);
    }
    number.setText(String.valueOf(n));
  }

  public void setArrowDrawable(Drawable drawable) {
    arrow.setImageDrawable(drawable);
  }

  public void setWaitUpVisible(boolean visible) {
    tvWaitUp.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setMarkDrawable(Drawable drawable) {
    mark.setImageDrawable(drawable);
  }


  public void setArrowVisible(boolean visible) {
    arrow.setVisibility(visible ? VISIBLE : GONE);
  }

  /**
   * True gives the mark and number full opacity 1.0 and false gives them 0.66; the arrow and
   * wait-up label keep their alpha.
   */
  public void setDimmed(boolean enabled) {
    float alpha = enabled ? 1.00f : 0.66f;
    mark.setAlpha(alpha);
    number.setAlpha(alpha);
  }
}
