/*
 * Builds the loading spinner drawable. getLoadingDrawable sizes a 36dp ArcDrawable with a 3dp
 * stroke, and ArcDrawable draws a 270-degree arc whose start angle follows the drawable's level.
 */
package com.oblelio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Helpers for the state views.
 */
public class PcViewUtil {

    /**
     * The indeterminate drawable of the loading views: an arc that turns with the drawable level,
     * which a ProgressBar animates from 0 to 10000 while it is indeterminate.
     */
    public static Drawable getLoadingDrawable(Context context) {
        // The size goes through applyDimension and is rounded, so 36dp at density 2.0 gives 72 px.
        // The stroke width is scaled by density without rounding, giving 6.0 px at that density.
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics()));
        return new ArcDrawable(size, 3 * density, 0xFF3F9CF0);
    }

    private static class ArcDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final int size;

        ArcDrawable(int size, float strokeWidth, int color) {
            this.size = size;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            // The stroke is centered on the oval, so insetting by half its width keeps it inside
            // the bounds. For example, a 6 px stroke in 72 px bounds gives an oval from 3 to 69.
            float inset = paint.getStrokeWidth() / 2;
            oval.set(getBounds());
            oval.inset(inset, inset);
            // One full turn per level cycle (0..10000).
            float start = getLevel() * 360f / 10000f;
            // The 270-degree sweep leaves a 90-degree gap that moves along with the start angle.
            canvas.drawArc(oval, start, 270f, false, paint);
        }

        @Override
        protected boolean onLevelChange(int level) {
            // Without this invalidate, the arc would not redraw as the ProgressBar changes the
            // level; returning true reports that the look has changed.
            invalidateSelf();
            return true;
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent, because only the arc is painted and the rest of the bounds stays clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
