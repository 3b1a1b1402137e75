/*
 * A TextureView that fits the video's aspect ratio inside the space it is offered. setVideoSize
 * records the frame size, resizes the SurfaceTexture buffer and requests layout. onMeasure then
 * shrinks one side so that width divided by height matches the video. Until both sides are
 * non-zero, it takes the default sizes from the specs.
 */
package tellenix.bokercc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.TextureView;

public class OblelioTextureView extends TextureView {
	private int videoWidth;
	private int videoHeight;
	private ScaleRadio scaleRadio = ScaleRadio._16_9;

	public OblelioTextureView(Context context) {
		super(context);
		init();
	}

	public OblelioTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OblelioTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
	}

	public void setVideoSize(int width, int height) {
		// Only a real change touches the texture and layout, so repeated size callbacks with the
		// same values cost nothing.
		if (videoWidth != width || videoHeight != height) {
			videoWidth = width;
			videoHeight = height;
			// Dereferences the SurfaceTexture, so it must already exist when a new size arrives.
			getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
			invalidate();
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height;
		int width;

		// The product is 0 when either side is still 0, for example before setVideoSize.
		if (videoWidth * videoHeight == 0) {
			height = getDefaultSize(0, heightMeasureSpec);
			width = getDefaultSize(0, widthMeasureSpec);
		} else {
			height = getDefaultSize(0, heightMeasureSpec);
			width = getDefaultSize(0, widthMeasureSpec);
			float aspectRatio = videoWidth * 1f / videoHeight;
			// Video at least as wide as the chosen ratio is fitted by width first, and narrower
			// video by height first. Either branch switches to the other side if the first result
			// would overflow. For 640x480 video in a 1000x1000 box with the 16:9 setting, w1 =
			// 1333 exceeds 1000, so the height becomes round(1000 / 1.3333334) = 750 and the
			// result is 1000x750.
			if (aspectRatio >= scaleRadio.getScaleRadio()) {
				int h1 = Math.round(width / aspectRatio);
				if (h1 > height) {
					width = Math.round(height * aspectRatio);
				} else {
					height = h1;
				}
			} else {
				int w1 = Math.round(height * aspectRatio);
				if (w1 > width) {
					height = Math.round(width / aspectRatio);
				} else {
					width = w1;
				}
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Requests a layout only when the choice changes, since onMeasure reads this ratio.
	 */
	public void setScaleRadio(@NonNull final ScaleRadio scaleRadio) {
		if (scaleRadio != this.scaleRadio) {
			this.scaleRadio = scaleRadio;
			requestLayout();
		}
	}

	public enum ScaleRadio {
		_16_9(16 / 9f),
		_4_3(4 / 3f),
		/**
		 * With ratio 1, every landscape video is fitted by width first; the video's own aspect
		 * ratio is still kept.
		 */
		_Fillxy(1);

		private final float scaleRadio;

		ScaleRadio(float scaleRadio) {
			this.scaleRadio = scaleRadio;
		}

		public float getScaleRadio() {
			return scaleRadio;
		}
	}
}
