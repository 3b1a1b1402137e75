/*
 * Renders square option badges: a filled circle or rounded square, a centred text label clipped to
 * that fill, and an outline stroke on top. Both methods take these three steps on a fresh
 * ARGB_4444 bitmap that is iconSize pixels per side.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tellenix.util.dimen.DensityUtil;

public class TopicIconRenderer {
    /**
     * These start as dp values and are replaced by pixel values in the constructor, so 29 dp at a
     * density of 3 becomes 87 px.
     */
    public int iconSize = 29;
    public int textSize = 16;
    public int strokeWidth = 1;

    public TopicIconRenderer(Context context) {
        iconSize = DensityUtil.dip2px(context, iconSize);
        strokeWidth = DensityUtil.dip2px(context, strokeWidth);
        textSize = DensityUtil.dip2px(context, textSize);
    }

    /**
     * 绘制圆形图标
     * @param text 要绘制的文本
     * @param textColor 文字颜色
     * @param bgColor 背景颜色
     * @param strokeColor 边框颜色
     */
    public Bitmap drawCircleIcon(String text, int textColor, int bgColor, int strokeColor) {
        Bitmap bgp = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bgp);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(bgColor);
        mPaint.setStrokeWidth(strokeWidth);
        // Integer halves centre the circle; with iconSize 87 the centre and the radius are both
        // 43.
        canvas.drawCircle(iconSize/2, iconSize/2, iconSize/2, mPaint);

        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // SRC_ATOP draws only where the fill already has pixels, so the text, and the stroke as
        // well because the mode stays set, are kept inside the shape.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        Rect textBounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), textBounds);

        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box vertically. top is negative, so with height 87, top
        // -40 and bottom 10 the baseline is (87 - 10 - 40) / 2 + 40 = 58.
        int baseline = (bgp.getHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, bgp.getWidth()/2, baseline, mPaint);

        mPaint.setColor(strokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(iconSize/2, iconSize/2, iconSize/2, mPaint);

        return bgp;
    }

    /**
     * 绘制图标
     * @param strText 要绘制的文本
     * @param textColor 文字颜色
     * @param bgColor 背景颜色
     * @param strokeColor 边框颜色
     */
    public Bitmap drawRoundIcon(String strText, int textColor, int bgColor, int strokeColor) {
        Bitmap bgp = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bgp);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(bgColor);
        mPaint.setStrokeWidth(strokeWidth);
        RectF rectF = new RectF(0, 0,iconSize, iconSize);
        // The corner radius is a fixed 2 px and is not scaled by density like the other sizes.
        canvas.drawRoundRect(rectF, 2F,2F,mPaint);

        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        Rect textBounds = new Rect();
        mPaint.getTextBounds(strText, 0, strText.length(), textBounds);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        int baseline = (bgp.getHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(strText, bgp.getWidth()/2, baseline, mPaint);

        mPaint.setColor(strokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rectF, 2F,2F,mPaint);

        return bgp;
    }
}
