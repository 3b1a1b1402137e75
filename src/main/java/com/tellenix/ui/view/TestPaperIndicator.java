/*
 * Two-tab header whose tabs are built in code. Each tab is a vertical LinearLayout holding a title
 * and an underline, and the title and line views are kept in parallel arrays indexed by position.
 * select restyles every tab so that only the chosen one is white, bold and underlined. Clicks move
 * the ViewPager given to setViewPager, and the page-change listener it adds keeps the tabs in step
 * when the user swipes.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 每日一练页面顶部的两个标签：每日竞赛和往期成绩。点击标签切换 ViewPager 的页，
 * 翻页时选中对应的标签（白色粗体带下划线）。
 */
public class TestPaperIndicator extends LinearLayout {

    private static final String[] TITLES = {"每日竞赛", "往期成绩"};

    /**
     * tabs and lines share their indexes with TITLES, so adding a title adds a tab with no other
     * change.
     */
    private final TextView[] tabs = new TextView[TITLES.length];
    private final View[] lines = new View[TITLES.length];
    @Nullable
    private ViewPager viewPager;

    public TestPaperIndicator(Context context) {
        this(context, null);
    }

    public TestPaperIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#297be8"));
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < TITLES.length; i++) {
            // Copied into a final local so each click listener keeps its own tab index.
            final int position = i;
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView title = new TextView(context);
            title.setText(TITLES[i]);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setPadding(0, (int) (10 * density), 0, (int) (8 * density));
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            View line = new View(context);
            line.setBackgroundColor(Color.WHITE);
            // The underline is 40 dp by 2 dp, for example 80 by 4 px at density 2. The tab's
            // horizontal gravity centres it under the title.
            tab.addView(line, new LayoutParams((int) (40 * density), (int) (2 * density)));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                    // Selecting here updates the tabs even before a pager is attached. With a
                    // pager, a page change also reaches select through onPageSelected, which only
                    // repeats the same styling.
                    select(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = title;
            lines[i] = line;
        }
        select(0);
    }

    /**
     * 与 pager 联动；pager 需已设置 adapter。
     */
    public void setViewPager(@NonNull ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Matches the tabs to the page the pager already shows at attach time, since no
        // page-change event fires for that page.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == position;
            // Unselected titles use white with alpha 0xB3, about 70 percent opacity. Lines use
            // INVISIBLE rather than GONE, so every tab keeps the same height.
            tabs[i].setTextColor(selected ? Color.WHITE : 0xB3FFFFFF);
            tabs[i].setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            lines[i].setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }
}
