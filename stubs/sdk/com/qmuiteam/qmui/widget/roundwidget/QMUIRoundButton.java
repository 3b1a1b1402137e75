// Stand-in for QMUI 1.x (not served; 2.x is AndroidX): a button drawn on a QMUIRoundButtonDrawable (a 1dp stroke in the text colour, no fill), optionally dimmed while pressed.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class QMUIRoundButton extends AppCompatButton {

    private boolean changeAlphaWhenPress;

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Style attributes such as border width, border colour and radius are ignored here, while
        // QMUI builds this drawable from them.
        QMUIRoundButtonDrawable background = new QMUIRoundButtonDrawable();
        int stroke = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        background.setStrokeData(stroke, getTextColors());
        background.setBgData(ColorStateList.valueOf(0));
        setBackground(background);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        this.changeAlphaWhenPress = changeAlphaWhenPress;
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        float alpha = 1f;
        if (!isEnabled()) {
            alpha = 0.5f;
        } else if (changeAlphaWhenPress && isPressed()) {
            alpha = 0.5f;
        }
        setAlpha(alpha);
    }
}
