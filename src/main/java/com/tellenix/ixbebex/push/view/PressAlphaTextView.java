/*
 * A text view that fades to 0.6 alpha while pressed and back to full opacity on release or cancel,
 * using 200 ms view animations. The fade runs only when the view is enabled and clickable, and the
 * touch is still passed to the superclass so clicks keep working.
 */
package com.tellenix.ixbebex.push.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;

/**
 * A custom TextView that have a alpha animation when press down
 *
 */
public class PressAlphaTextView extends AppCompatTextView {

	public static final int ANIM_DURATION = 200;
	public static final float TARGET_ALPHA = 0.6f;

	public PressAlphaTextView(Context context) {
		super(context);
		init();
	}

	public PressAlphaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PressAlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled() && isClickable()) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stops any running fade before starting a new one; fill-after holds the
					// dimmed alpha while the finger stays down.
					clearAnimation();

					AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, TARGET_ALPHA);
					alphaAnim.setDuration(ANIM_DURATION);
					alphaAnim.setFillAfter(true);
					startAnimation(alphaAnim);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					clearAnimation();
					AlphaAnimation alphaAnim2 = new AlphaAnimation(TARGET_ALPHA, 1.0f);
					alphaAnim2.setDuration(ANIM_DURATION);
					alphaAnim2.setFillAfter(true);
					startAnimation(alphaAnim2);
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setVisibility(int visibility) {
		// Drops a held fill-after alpha so the view does not stay dimmed after it is hidden and
		// shown again.
		clearAnimation();
		super.setVisibility(visibility);
	}

}
