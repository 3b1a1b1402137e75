// Stand-in for QMUI 1.x (not served; 2.x is AndroidX): a rounded-rectangle background with a fill colour list and a stroke, rounded to half its height by default.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

public class QMUIRoundButtonDrawable extends GradientDrawable {

    public QMUIRoundButtonDrawable() {
        setShape(RECTANGLE);
    }

    /**
     * Fill colour list; null leaves the background unfilled.
     */
    public void setBgData(@Nullable ColorStateList colors) {
        if (colors == null) {
            setColor(0);
        } else {
            setColor(colors);
        }
    }

    public void setStrokeData(int width, @Nullable ColorStateList colors) {
        setStroke(width, colors);
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        // Always applied here, with no switch such as QMUI's setIsRadiusAdjustBounds.
        setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }
}
