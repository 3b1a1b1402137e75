/*
 * Top header of the news page: it inflates a layout with a headline view, a search area and a
 * horizontal channel list, and bind fills them from a NewsPageBean. bind wires search and headline
 * clicks to the page navigator, installs a channel adapter and builds one indicator dot per four
 * channels. A scroll listener then selects the dot for the page that holds the last fully visible
 * channel. The indicators list is shared by bind and that listener and is rebuilt on each bind.
 */
package com.sytatia.shell3.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenix.contract.IPageNavigator;
import com.tellenix.shell_basic.bean.NewsPageBean;
import com.sytatia.shell3.R;

import java.util.ArrayList;
import java.util.List;

public class NewsTopLayout extends RelativeLayout {
    private RecyclerView recyclerView;
    private final List<ImageView> indicators = new ArrayList<>();
    private NewsHeadLine headLine;
    private QuarterWidthLayoutManager layoutManager;

    public NewsTopLayout(Context context, AttributeSet attrs) {
        // The layout must be inflated first, since both initRecyclerView and the headline lookup
        // find views inside it.
        super(context, attrs);
        inflate(getContext(), R.layout.sh_news_top, this);
        initRecyclerView();
        headLine = (NewsHeadLine) findViewById(R.id.headline);
    }

    public NewsTopLayout(Context context) {
        this(context, null);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The scroll listener in bind reads this manager's last completely visible position to
        // pick a dot.
        layoutManager = new QuarterWidthLayoutManager(getContext(), recyclerView, 0, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void bind(final NewsPageBean newsPageBean,
                     final IPageNavigator pageNavigator) {
        // A null argument fails with NullPointerException before any view or listener is changed.
        org.apache.commons.lang3.Validate.notNull(newsPageBean);
        org.apache.commons.lang3.Validate.notNull(pageNavigator);
        findViewById(R.id.rl_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNavigator.startNewsSearch(getContext());
            }
        });

        // The headline view gets the same base path as the channel adapter below.
        headLine.setHeadlines(newsPageBean.getHeadline(), newsPageBean.getBasepath());

        final ChannelsAdapter channelsAdapter = new ChannelsAdapter(pageNavigator,
                newsPageBean.getBasepath(), newsPageBean.getChannels());

        recyclerView.setAdapter(channelsAdapter);
        headLine.setOnHeadLineClickListener(new NewsHeadLine.HeadLineClickListener() {
            @Override
            public void onHeadlineClick(NewsPageBean.HeadlineBean headlineBean) {
                // The headline id is handed to the navigator as text.
                pageNavigator.startNewsDetail(getContext(), String.valueOf(headlineBean.getId()));
            }
        });
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // Old dots are removed and the list is cleared, so a second bind does not keep indicators
        // from the previous channel set.
        linearLayout.removeAllViews();
        indicators.clear();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not density-scaled units.
        params.setMargins(7, 0, 7, 5);
        // For example, 9 channels give ceil(9 / 4.0) = 3 dots, 8 give 2, and an empty list gives
        // none.
        int itemCount = channelsAdapter.getItemCount();
        // one page indicator per four channels
        int indicatorCount = (int) Math.ceil(itemCount * 1.0 / 4);
        for (int i = 0; i < indicatorCount; i++) {
            ImageView imageView = new ImageView(getContext());
            linearLayout.addView(imageView, params);
            indicators.add(imageView);
            imageView.setImageResource(R.drawable.sh_selector_newstop_chanels);
            // Only the first dot starts selected, matching the list's initial scroll position.
            imageView.setSelected(i == 0);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Maps the last fully visible position to its page. Position 5 gives ceil(6 / 4) -
                // 1 = 1, the second dot. A position of -1 gives ceil(0) - 1 = -1, so no dot is
                // selected.
                int indicatorIndex = (int) Math.ceil(
                        (layoutManager.findLastCompletelyVisibleItemPosition() + 1) * 1.0f / 4) - 1;

                // Clamps to the last dot, so a page count past the dots still selects an existing
                // one. With no dots the index is -1 and the loop does nothing.
                int index = Math.min(indicators.size() - 1, indicatorIndex);
                for (int i = 0; i < indicators.size(); i++) {
                    indicators.get(i).setSelected(i == index);
                }
            }
        });

    }

    public static final String TAG = "NewsTopLayout";
}
