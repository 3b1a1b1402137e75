// Stand-in for FlycoTabLayout (not served): a bottom tab bar of icon-over-title tabs with a selected state, message badges and tap callbacks.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends FrameLayout {

    private final LinearLayout tabsContainer;
    private final List<CustomTabEntity> tabEntities = new ArrayList<>();
    private final List<Tab> tabs = new ArrayList<>();
    private final int selectedTextColor;
    private final int unselectedTextColor = Color.parseColor("#7a7a7a");
    private int currentTab;
    private float iconMarginDp = 2.5f;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The library reads its tl_ attributes here, but this stub passes attrs only to FrameLayout.
     * So icon size, text size, colours and tab padding are fixed in code, and no indicator line is
     * drawn under the selected tab.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TypedValue value = new TypedValue();
        // The selected title colour comes from the theme's colorPrimary, or a fixed fallback,
        // rather than from the library's tl_textSelectColor attribute; the unselected colour is
        // fixed too.
        selectedTextColor = context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)
                ? value.data : Color.parseColor("#297be8");
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        tabsContainer.removeAllViews();
        tabs.clear();
        for (int i = 0; i < this.tabEntities.size(); i++) {
            Tab tab = new Tab(getContext(), i);
            tabs.add(tab);
            tabsContainer.addView(tab.root, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Space between icon and title, in dp; a negative value pulls the title up into the icon.
     */
    public void setIconMargin(float iconMarginDp) {
        this.iconMarginDp = iconMarginDp;
        updateTabs();
    }

    /**
     * Shows a badge over the tab's icon: the number, "99+" above 99, or a small dot for 0 or less.
     */
    public void showMsg(int position, int num) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        TextView badge = tabs.get(position).badge;
        badge.setVisibility(View.VISIBLE);
        LayoutParams params = (LayoutParams) badge.getLayoutParams();
        if (num <= 0) {
            badge.setText("");
            params.width = dp(8);
            params.height = dp(8);
        } else {
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = dp(16);
        }
        badge.setLayoutParams(params);
    }

    public void hideMsg(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        tabs.get(position).badge.setVisibility(View.GONE);
    }

    /**
     * Moves the badge of this tab right by leftPadding dp from the icon's right edge and up by
     * bottomPadding dp from the icon's top.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(position);
        tab.msgLeft = leftPadding;
        tab.msgBottom = bottomPadding;
        tab.placeBadge();
    }

    private void updateTabs() {
        for (Tab tab : tabs) {
            tab.update(tab.index == currentTab);
        }
    }

    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private final class Tab {
        final int index;
        final FrameLayout root;
        final ImageView icon;
        final TextView title;
        final TextView badge;
        float msgLeft;
        float msgBottom;

        Tab(Context context, int index) {
            this.index = index;
            root = new FrameLayout(context);
            root.setPadding(0, dp(4), 0, dp(4));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            icon = new ImageView(context);
            column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            column.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            root.addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            badge.setPadding(dp(4), 0, dp(4), 0);
            badge.setMinWidth(dp(8));
            GradientDrawable badgeBackground = new GradientDrawable();
            badgeBackground.setColor(Color.parseColor("#f23030"));
            badgeBackground.setCornerRadius(dp(8));
            badge.setBackground(badgeBackground);
            badge.setVisibility(View.GONE);
            root.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            placeBadge();

            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(Tab.this.index);
                }
            });
        }

        void placeBadge() {
            LayoutParams params = (LayoutParams) badge.getLayoutParams();
            // the badge is centred on the tab; its left side goes to the icon's right edge (the icon
            // is centred and 24dp wide) plus msgLeft, its top to the icon's top minus msgBottom
            params.leftMargin = dp(12 + msgLeft + 6);
            params.topMargin = Math.max(-dp(4), -dp(msgBottom));
            badge.setLayoutParams(params);
        }

        void update(boolean selected) {
            CustomTabEntity entity = tabEntities.get(index);
            icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            title.setText(entity.getTabTitle());
            title.setTextColor(ColorStateList.valueOf(selected ? selectedTextColor : unselectedTextColor));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
            params.topMargin = dp(iconMarginDp);
            title.setLayoutParams(params);
            root.setSelected(selected);
        }
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }
}
