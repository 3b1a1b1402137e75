/*
 * A FrameLayout whose height, outside fullscreen, is forced from its measured width at 16:9; in
 * fullscreen it measures normally. setFullscreen requests a new layout, so the change applies on
 * the next pass.
 */
package tellenix.bokercc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AutoHeightVideoViewContainer extends FrameLayout {
	private boolean fullscreen = false;

	public AutoHeightVideoViewContainer(Context context) {
		super(context);
	}

	public AutoHeightVideoViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoHeightVideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (fullscreen) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Height follows the width at a 16:9 ratio.
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// For a width of 1080 px this gives 1080 / 1.7777778 = 607.49…, which the cast
			// truncates to 607, and the height spec is EXACTLY that.
			int height = (int) (width / (16f / 9f));
			super.onMeasure(widthMeasureSpec,
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		}
	}
}
