// Stand-in for QMUI 1.x (not served; 2.x is AndroidX): a RelativeLayout drawn half transparent while pressed or disabled.
package com.qmuiteam.qmui.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QMUIAlphaRelativeLayout extends RelativeLayout {

    public QMUIAlphaRelativeLayout(Context context) {
        super(context);
    }

    public QMUIAlphaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Fixed at 0.5 here; QMUI reads both alphas from theme attributes.
        setAlpha(!isEnabled() || isPressed() ? 0.5f : 1f);
    }
}
