/*
 * An ImageSpan that sizes and draws its drawable centered on its line of text, shifted up by an
 * optional vertical offset. getSize sets the line's font metrics around the drawable's middle and
 * returns the drawable's right edge as the span width. draw translates the canvas to the vertical
 * center of the line box before drawing.
 */
package tellenix.bokercc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

class CenteredImageSpan extends ImageSpan {

	private int verticalOffset;

	/**
	 * This constructor leaves verticalOffset at 0.
	 */
	public CenteredImageSpan(Context context, int drawableRes) {
		super(context, drawableRes);
	}

	public CenteredImageSpan(Drawable drawable, int verticalOffset) {
		super(drawable);
		this.verticalOffset = verticalOffset;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// Centers the drawable in the line box, then moves it up by the offset: top 0, bottom 60,
		// drawable bottom 40 and offset 4 give (60 - 0 - 40) / 2 + 0 - 4 = 6.
		int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top - verticalOffset;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fontMetricsInt != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// The metrics span a quarter of the font height on each side of the drawable's middle.
			// With font height 40 and drawable height 48, centerY is 10, top is 14 and bottom is
			// 34, so ascent and top become -34 and descent and bottom become 14.
			int centerY = fontHeight / 4;
			int top = drHeight / 2 - centerY;
			int bottom = drHeight / 2 + centerY;

			fontMetricsInt.ascent = -bottom;
			fontMetricsInt.top = -bottom;
			fontMetricsInt.bottom = top;
			fontMetricsInt.descent = top;
		}
		// The right edge equals the width only when the bounds start at left 0.
		return rect.right;
	}
}
