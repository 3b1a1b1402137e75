/*
 * Shows headlines as pages of a ViewFlipper inside a LinearLayout and reports a tap on the page
 * currently displayed. init inflates the container layout and registers the view as its own click
 * listener. setHeadlines replaces the list and rebuilds one flipper page per headline, hiding the
 * whole view when there are none. The flipper's displayed index and the headlines list share
 * positions, which is how onClick maps the shown page back to its headline.
 */
package com.sytatia.shell3.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tellenix.shell_basic.bean.NewsPageBean;
import com.sytatia.shell3.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class NewsHeadLine extends LinearLayout implements View.OnClickListener {

    /**
     * Kept parallel to the flipper's children: index i of this list is page i of the flipper.
     */
    private List<NewsPageBean.HeadlineBean> headlines = new ArrayList<>();
    private ViewFlipper flipper;
    private String source;

    public NewsHeadLine(Context context) {
        this(context, null);
    }

    public NewsHeadLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHeadLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sh_news_headline, this);
        flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        setOnClickListener(this);
    }

    private void addHeadlineViews() {
        for (int i = 0; i < headlines.size(); i++) {
            NewsPageBean.HeadlineBean item = headlines.get(i);
            View view = inflate(getContext(), R.layout.sh_news_head_line_item, null);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title1);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc1);
            tv_title.setText(item.getTitle());
            // An empty description is filled from the title on the headline object itself, so the
            // change stays in the shared data.
            if (TextUtils.isEmpty(item.getDescription())) {
                item.setDescription(item.getTitle());
            }
            tv_desc.setText(item.getDescription());

            flipper.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setHeadlines(List<NewsPageBean.HeadlineBean> headlines, String source) {
        // The header is bound again on every refresh, so the previous headlines are dropped first.
        this.headlines.clear();
        // Clearing the flipper together with the list keeps page indexes aligned with list
        // positions.
        flipper.removeAllViews();
        // The entries are copied, so later changes to the caller's list do not alter the pages.
        this.headlines.addAll(headlines);
        this.source = source;

        if (CollectionUtils.isEmpty(this.headlines)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            addHeadlineViews();
        }
    }

    @Override
    public void onClick(View v) {
        if (headLineClickListener != null) {
            // The displayed page index selects the headline, which relies on the list and the
            // flipper staying in step.
            int itemPosition = flipper.getDisplayedChild();
            NewsPageBean.HeadlineBean headlineBean = headlines.get(itemPosition);
            if (headlineBean != null) {
                headLineClickListener.onHeadlineClick(headlineBean);
            }
        }
    }

    private HeadLineClickListener headLineClickListener;

    public void setOnHeadLineClickListener(HeadLineClickListener headLineClickListener) {
        this.headLineClickListener = headLineClickListener;
    }

    public interface HeadLineClickListener {
        void onHeadlineClick(NewsPageBean.HeadlineBean headlinesBean);
    }
}
