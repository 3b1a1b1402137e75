/*
 * Overrides measuring so that, when scale is positive, the view takes the width offered by the
 * spec and derives its height from it. The height spec and the drawable's size are then ignored.
 * setScale asks for a new layout only when the value actually changes.
 */
package com.tellenix.contract.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image whose height is a fixed share of its width (scale = height / width), e.g. a banner of
 * 1080 px width at scale 0.18 is 194 px high. With a scale of 0 it measures like a normal image.
 */
public class SpecialHeightImageView extends AppCompatImageView {
    private float scale;

    public SpecialHeightImageView(Context context) {
        super(context);
    }

    public SpecialHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScale(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Negative scales also fall back to normal measuring.
        if (scale <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Takes the spec's size whatever its mode; when the width is unconstrained this may be 0,
        // and the height is then 0 as well.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates toward zero: 1080 × 0.18 = 194.4 becomes 194.
        int height = (int) (width * scale);
        setMeasuredDimension(width, height);
    }
}
