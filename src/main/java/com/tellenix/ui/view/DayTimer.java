/*
 * A TextView for the day count of an exam countdown. The constructor sets a monospace bold
 * typeface, 48 sp size and centred gravity after super, so these override any matching XML
 * attributes.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 考试倒计时的天数：以大号等宽粗体居中显示，动画逐日计数时数字不会跳动。
 */
public class DayTimer extends AppCompatTextView {

    public DayTimer(Context context) {
        this(context, null);
    }

    public DayTimer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        setGravity(Gravity.CENTER);
        // Only empty initial text, e.g. none given in XML, is replaced with 0.
        if (getText().length() == 0) {
            setText("0");
        }
    }
}
