/*
 * Draws separators between RecyclerView rows using the theme's list divider, a given drawable, or
 * a filled rectangle of a given color. getItemOffsets reserves dividerSize beside or below each
 * item, and onDraw paints into that gap, choosing its path by the orientation given at
 * construction. With orientation 1, lines run the full padded height to the right of every child.
 * Otherwise they run the padded width below each child except the last visible one.
 */
package com.bokecc.dwlivedemo_new.recycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private Paint dividerPaint;
    private int dividerSize = 1;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int orientation;

    public DividerItemDecoration2(Context context, int orientation) {
        // Only 0 and 1 are accepted; any other value throws IllegalArgumentException before
        // anything is read from the theme.
        if (orientation == 1 || orientation == 0) {
            this.orientation = orientation;
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            this.divider = a.getDrawable(0);
            a.recycle();
        } else {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
    }

    /**
     * The given drawable replaces the theme divider, and its intrinsic height becomes the line
     * thickness used both for offsets and for drawing.
     */
    public DividerItemDecoration2(Context context, int orientation, int drawableId) {
        this(context, orientation);
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.dividerSize = this.divider.getIntrinsicHeight();
    }

    /**
     * The theme divider set by the two-argument constructor stays in place, so both it and the
     * colored rectangle are drawn, the rectangle on top. The side paddings only narrow lines drawn
     * for orientation 0.
     */
    public DividerItemDecoration2(Context context, int orientation, int dividerSize, int dividerColor, int paddingLeft, int paddingRight) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.dividerPaint = new Paint(1);
        this.dividerPaint.setColor(dividerColor);
        this.dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item reserves dividerSize right of itself for orientation 1 and below itself
        // otherwise, the last item included.
        if (this.orientation == 1) {
            outRect.set(0, 0, this.dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, this.dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (this.orientation == 1) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }

    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts past the child's right margin and is dividerSize wide; for a child
            // ending at x 300 with margin 4 and size 1, it spans x 304 to 305.
            int left = child.getRight() + params.rightMargin;
            int right = left + this.dividerSize;
            if (this.divider != null) {
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }

            if (this.dividerPaint != null) {
                c.drawRect((float) left, (float) top, (float) right, (float) bottom, this.dividerPaint);
            }
        }

    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingStart();
        int right = parent.getMeasuredWidth() - parent.getPaddingEnd();
        int childCount = parent.getChildCount();

        // Stopping one short leaves the last visible child without a line, and with no children
        // the loop does not run. Example: bottom 200, bottomMargin 8 and dividerSize 2 give a line
        // from y 208 to 210.
        for (int i = 0; i < childCount - 1; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.dividerSize;
            if (this.divider != null) {
                this.divider.setBounds(left + this.paddingLeft, top, right - this.paddingRight, bottom);
                this.divider.draw(c);
            }

            if (this.dividerPaint != null) {
                c.drawRect((float) (left + this.paddingLeft), (float) top, (float) (right - this.paddingRight), (float) bottom, this.dividerPaint);
            }
        }

    }
}
