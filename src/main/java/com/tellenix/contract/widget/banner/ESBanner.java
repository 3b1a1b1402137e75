/*
 * Stacks a ViewPager, a row of dot views along the bottom and a status text in one FrameLayout.
 * setData fills the items list that the inner adapter reads. showLoading and showLoadError empty
 * that list and swap the pager for the status text. One Runnable drives auto-paging: it advances
 * one page, wrapping to the first, and posts itself again. It is scheduled only while the view is
 * attached and there are at least two items. Every page change, swiped or automatic, recolours the
 * dots.
 */
package com.tellenix.contract.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片依次自动翻页，下方的圆点标出当前页，点击一页回调它的数据。
 * 加载中和加载失败时显示一行提示，失败时点击提示重试。
 */
public class ESBanner extends FrameLayout {

    /**
     * 自动翻页的间隔
     */
    private static final long AUTO_SCROLL_INTERVAL = 4000L;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final TextView statusView;
    /**
     * Read directly by the adapter, so every change to it is followed by notifyDataSetChanged.
     */
    private final List<BannerItemData> items = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    @DrawableRes
    private int placeholderRes;
    @Nullable
    private OnBannerClickListener clickListener;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // With three items the pages go 0, 1, 2, 0; from the last page it scrolls back to
                // the first.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
            }
            // Posts itself again unconditionally. setData, showStatus and detaching all remove it
            // first, so at most one copy stays queued.
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public ESBanner(@NonNull Context context) {
        this(context, null);
    }

    public ESBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ESBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // Attached while the list is still empty, so the pager starts with no pages.
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(6);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(Color.GRAY);
        statusView.setVisibility(GONE);
        // Added last, so when visible it draws over the pager and the dots.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Runs for both swipes and auto-scroll, keeping the dots in step with the shown page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 显示这些轮播。placeholderRes 是图片加载完成前和加载失败时显示的图。
     */
    public void setData(@NonNull List<? extends BannerItemData> dataList, @DrawableRes int placeholderRes,
                        @Nullable OnBannerClickListener listener) {
        this.placeholderRes = placeholderRes;
        this.clickListener = listener;
        // Copies the entries, so later changes to the caller's list do not reach the banner.
        items.clear();
        items.addAll(dataList);
        statusView.setVisibility(GONE);
        // Drops any retry listener left over from an earlier error state.
        statusView.setOnClickListener(null);
        viewPager.setVisibility(VISIBLE);
        // Since getItemPosition returns POSITION_NONE, this rebuilds every page with the new data.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // Rebuilt after the pager has gone back to page 0, so the first dot is the one
        // highlighted.
        buildIndicator();
        restartAutoScroll();
    }

    public void showLoading() {
        showStatus("加载中…", null);
    }

    /**
     * 显示加载失败，点击提示时调用 retry。
     */
    public void showLoadError(@Nullable OnClickListener retry) {
        showStatus("加载失败，点击重试", retry);
    }

    private void showStatus(String text, @Nullable OnClickListener listener) {
        // Stops auto-paging before the list is emptied.
        removeCallbacks(autoScroll);
        items.clear();
        adapter.notifyDataSetChanged();
        indicator.removeAllViews();
        // INVISIBLE rather than GONE keeps the pager's space in the layout while the status text
        // covers it.
        viewPager.setVisibility(INVISIBLE);
        statusView.setText(text);
        statusView.setOnClickListener(listener);
        statusView.setVisibility(VISIBLE);
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // With zero or one item no dots are shown.
        if (items.size() < 2) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // The selected dot is opaque white and the others half-transparent white.
            indicator.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }

    private void restartAutoScroll() {
        removeCallbacks(autoScroll);
        // When data arrives while the view is detached, nothing is posted here; onAttachedToWindow
        // starts the timer later.
        if (items.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoScroll, AUTO_SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window. Reattaching starts a full interval
        // again rather than resuming.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Rounds to nearest: 6 dp at density 2.75 gives 16.5 + 0.5, so 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh ImageView is created for each page every time it is instantiated.
            final BannerItemData data = items.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With no url, the placeholder is shown if one was given; otherwise the page stays
            // blank.
            if (TextUtils.isEmpty(data.getImageUrl())) {
                if (placeholderRes != 0) {
                    imageView.setImageResource(placeholderRes);
                }
            } else if (placeholderRes != 0) {
                // The placeholder is shown both while the image loads and when loading fails.
                Picasso.with(container.getContext()).load(data.getImageUrl())
                        .placeholder(placeholderRes).error(placeholderRes).into(imageView);
            } else {
                Picasso.with(container.getContext()).load(data.getImageUrl()).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set by a later
                    // setData applies to pages built earlier.
                    if (clickListener != null) {
                        clickListener.onBannerClick(data);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object returned by instantiateItem is the page view itself, so it is removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 数据换过后重建所有页
            return POSITION_NONE;
        }
    }

    /**
     * 一条轮播的数据
     */
    public interface BannerItemData {
        String getImageUrl();

        String getLinkUrl();
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerItemData data);
    }
}
