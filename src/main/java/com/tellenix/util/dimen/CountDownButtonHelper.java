/*
 * Disables and dims a text button while a CountDownTimer runs, labels it with the title and the
 * seconds left, then restores it and calls an optional listener on finish or reset.
 */
package com.tellenix.util.dimen;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.tellenix.util.LogUtil;

public class CountDownButtonHelper {

	private TextView button;
	private CountDownTimer timer;
	private OnCountdownFinishListener listener;

	public CountDownButtonHelper(final TextView button, final String title, int mills, int presion) {
		this.button = button;
		// Both arguments are in seconds, and the tick interval is 10 ms short of the step: for
		// example, 60 and 1 give 60000 ms with 990 ms ticks.
		timer = new CountDownTimer(mills * 1000, presion * 1000 - 10) {

			@Override
			public void onTick(long time) {
				// Adding 15 ms before the integer division rounds a tick that lands just under a
				// whole second up to that second: 59990 ms becomes 60005 / 1000 = 60.
				button.setText(title + "(" + (time + 15) / 1000 + "秒)");
				LogUtil.debug("CountDownButtonHelper", "time = " + time + " text = " + (time + 15) / 1000);
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setAlpha(1.0f);
				button.setText(title);
				if (listener != null) {
					listener.onCountdownFinished();
				}
			}
		};
	}

	public void startCountDown() {
		button.setEnabled(false);
		button.setAlpha(0.3f);
		timer.start();
	}

	public void setListener(OnCountdownFinishListener listener) {
		this.listener = listener;
	}

	public void reset() {
		button.setEnabled(true);
		// Calling onFinish directly restores the button and fires the listener. Cancel then stops
		// the timer from reaching onFinish again.
		timer.onFinish();
		timer.cancel();
	}

	public interface OnCountdownFinishListener {
		void onCountdownFinished();
	}

}
