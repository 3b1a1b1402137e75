/*
 * Builds a horizontal list row in code, with no layout file. The constructor creates an icon, a
 * tip and a value view once, and the setters only change their image or text.
 */
package com.bokecc.dwlivedemo_new.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row: an icon on the left, a tip, and a value at the right end.
 */
public class ItemLayout extends LinearLayout {

    private final ImageView leftImage;
    private final TextView tipView;
    private final TextView valueView;

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels for this screen's density. The same value is used for the row
        // padding and for the gap between the icon and the tip.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        leftImage = new ImageView(context);
        addView(leftImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tipView = new TextView(context);
        // Zero width with weight 1 gives the tip all the width the icon and value leave free,
        // which pushes the value to the right end.
        LayoutParams tipParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tipParams.leftMargin = padding;
        addView(tipView, tipParams);

        valueView = new TextView(context);
        addView(valueView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setLeftImageResource(@DrawableRes int resId) {
        leftImage.setImageResource(resId);
    }
}
