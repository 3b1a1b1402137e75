/*
 * Draws a horizontal row of numbered tabs, four by default, rebuilt whenever the count changes.
 * setCurrentIndex dims tabs up to the given index and marks the next tab with the wait-up mark.
 * The drawable setters only reach tabs that exist at the time, so a later rebuild creates tabs
 * without them.
 */
package com.tellenix.page.powerup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PowerUpStageIndicator extends android.widget.LinearLayout {
    public PowerUpStageIndicator(Context context) {
        super(context);
        initialize();
    }

    public PowerUpStageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }


    public PowerUpStageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Field initializers run before the constructor body, so tabCount and tabs are ready here.
     */
    private void initialize() {
        setOrientation(HORIZONTAL);
        rebuildTabs();
    }

    private void rebuildTabs() {
        tabs.clear();
        removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            PowerUpStageIndicator2 tab = new PowerUpStageIndicator2(getContext());
            tab.setNumber(i + 1);
            tab.setWaitUpVisible(false);
            // Every tab except the last shows an arrow.
            tab.setArrowVisible(i != tabCount - 1);
            tabs.add(tab);
            addView(tab);
        }
    }

    public void setArrowDrawable(Drawable arrowDrawable) {
        for (PowerUpStageIndicator2 tab : tabs) {
            tab.setArrowDrawable(arrowDrawable);
        }
    }

    public void setCurrentIndex(int index) {
        // Throws for an index outside the tabs, e.g. index 4 when tabCount is 4.
        if (index < 0 || index > tabCount - 1) {
            throw new IndexOutOfBoundsException("tabCount=" + tabCount + ";setCurrentIndex=" + index);
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Dims tabs 0 through index; index 1 dims the first two tabs.
            tabs.get(i).setDimmed(i <= index);
        }

        // Shows the wait-up mark only on the tab after index. When index is the last tab the loop
        // does not run, and marks from an earlier call stay as they were.
        for (int i = 0; index != tabCount - 1 && i < tabs.size(); i++) {
            tabs.get(i).setWaitUpVisible(i == index + 1);
        }
    }

    public void setMarkDrawable(Drawable markDrawable) {
        for (PowerUpStageIndicator2 tab : tabs) {
            tab.setMarkDrawable(markDrawable);
        }
    }

    public void setTabCount(int count) {
        // An equal count skips the rebuild, so the existing dimmed and mark state is kept.
        if (count != tabCount) {
            tabCount = count;
            rebuildTabs();
        }
    }

    private int tabCount = 4;

    private final List<PowerUpStageIndicator2> tabs = new ArrayList<>();

}
