/*
 * Shows one exam of the daily contest list as a horizontal row inflated from paper_test_item_view.
 * The inner views are looked up once in the constructor and kept in final fields. Callers fill the
 * date, title and counts through the plain setters. They pass an ItemState to setViewState, which
 * picks the icon and title colour and decides whether the state button shows.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.func.testpaper.itemstate.ItemState;
import com.sytatia.escode.R;

/**
 * 每日竞赛列表中的一场考试：状态图标、日期、标题、题数和参赛人数，以及状态按钮
 * （参赛、继续、提交、未开始；已参加、未参加、已超时时没有按钮）。
 */
public class PaperTestItemView extends LinearLayout {

    private final ImageView ivState;
    private final TextView tvDate;
    private final TextView tvTitle;
    private final TextView tvTopicCount;
    private final TextView tvPeopleCount;
    private final TextView tvButton;

    public PaperTestItemView(Context context) {
        this(context, null);
    }

    public PaperTestItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.paper_test_item_view, this, true);
        ivState = findViewById(R.id.iv_paper_state);
        tvDate = findViewById(R.id.tv_paper_date);
        tvTitle = findViewById(R.id.tv_paper_title);
        tvTopicCount = findViewById(R.id.tv_paper_topic_count);
        tvPeopleCount = findViewById(R.id.tv_paper_people_count);
        tvButton = findViewById(R.id.tv_paper_state);
    }

    /**
     * 按状态设置图标、标题颜色和按钮；没有文字的状态不显示按钮，颜色为 0 时不设按钮背景。
     */
    public void setViewState(@NonNull ItemState state) {
        ivState.setImageResource(state.getIconRes());
        // A colour resource of 0 leaves the title colour as it was, so a reused row keeps the
        // colour from its previous state.
        if (state.getTextColor() != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), state.getTextColor()));
        }
        String label = state.getLabel();
        // A null or empty label hides the button with GONE, so the row closes up the space.
        // Otherwise the button is made visible again, which matters when the same view is reused
        // for another state.
        if (TextUtils.isEmpty(label)) {
            tvButton.setVisibility(View.GONE);
        } else {
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(label);
            if (state.getButtonColor() != 0) {
                tvButton.setBackgroundColor(ContextCompat.getColor(getContext(), state.getButtonColor()));
            }
        }
    }

    public void setDate(String date) {
        tvDate.setText(date);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTopicCount(int count) {
        // For a count of 12 this gives 共12题. The count is not checked, so 0 gives 共0题.
        tvTopicCount.setText("共" + count + "题");
    }

    public void setPeopleCount(int count) {
        tvPeopleCount.setText(count + "人参赛");
    }
}
