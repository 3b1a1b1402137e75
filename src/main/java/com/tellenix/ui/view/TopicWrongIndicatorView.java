/*
 * Coloured label for a wrong-answer topic's mastery status. setStatus maps a TopicWrongBean status
 * to text and a background colour, and can pulse the label with a scale animation when the status
 * actually changes. Every constructor runs init, which sets vertically centred white text and
 * padding of 8 dp at the sides and 4 dp at top and bottom.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tellenix.bean.db.TopicWrongBean;

/**
 * 错题状态标记：未掌握、基本掌握、已掌握（见 {@link TopicWrongBean} 的状态）。
 */
public class TopicWrongIndicatorView extends AppCompatTextView {

    /**
     * Starts at -1, so the first setStatus counts as a change for any status other than -1.
     */
    private int status = -1;

    public TopicWrongIndicatorView(Context context) {
        super(context);
        init();
    }

    public TopicWrongIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicWrongIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.WHITE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    public int getStatus() {
        return status;
    }

    /**
     * @param status  错题状态
     * @param animate 是否以动画提示状态的变化
     */
    public void setStatus(int status, boolean animate) {
        boolean changed = this.status != status;
        this.status = status;
        switch (status) {
            case TopicWrongBean.STATUS_HANDLED:
                setText("已掌握");
                setBackgroundColor(0xFF97C632);
                break;
            case TopicWrongBean.STATUS_REVIEWED:
                setText("基本掌握");
                setBackgroundColor(0xFFF5A623);
                break;
            // Any status other than handled or reviewed, including the initial -1, is shown as not
            // mastered in red.
            default:
                setText("未掌握");
                setBackgroundColor(0xFFF75266);
                break;
        }
        // Only a real change animates: the label jumps to 120 percent size and shrinks back over
        // 300 ms. Setting the same status again leaves it still.
        if (animate && changed) {
            setScaleX(1.2f);
            setScaleY(1.2f);
            animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }
}
