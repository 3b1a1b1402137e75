/*
 * Builds up to two titled tabs of course rows from one CourseInfo and shows each tab as a
 * RecyclerView driven by CourseMultiItemAdapter. The constructor fills items once through
 * buildPages, so the page count and titles stay fixed for the adapter's life. instantiateItem
 * creates a fresh RecyclerView and adapter for a tab, adds it to the container and returns the
 * view itself as the page key. isViewFromObject compares that key by identity, and destroyItem
 * removes it. Every page's adapter gets the same basePath and navigator.
 */
package com.sytatia.shell3.course;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.contract.IPageNavigator;
import com.tellenix.shell_basic.bean.CourseInfo;
import com.tellenix.shell_basic.bean.PricesBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

/**
 *
 * 应该用数据中的课程类目，而不是写死.
 *
 */
public class CoursePagerAdapter extends PagerAdapter {

    /**
     * Each pair holds a tab title and that tab's rows, in tab order.
     */
    private final List<Pair<CharSequence, List<CourseItemDataWrapper>>> items = new ArrayList<>();
    private final String basePath;
    private final IPageNavigator navigator;

    public CoursePagerAdapter(IPageNavigator navigator, CourseInfo courseInfo) {
        org.apache.commons.lang3.Validate.notNull(navigator);
        // The base path is not checked here. A null base path fails only later, when
        // instantiateItem builds a CourseMultiItemAdapter and its Validate check throws.
        basePath = courseInfo.getBasepath();
        this.navigator = navigator;
        this.items.addAll(buildPages(courseInfo));
    }

    @NonNull
    private static List<Pair<CharSequence, List<CourseItemDataWrapper>>> buildPages(CourseInfo courseInfo) {
        List<Pair<CharSequence, List<CourseItemDataWrapper>>> pairs = new ArrayList<>();

        {
            // Rows for the first tab, in this order: a LUCY_BUY row when enableLuckBuy is true; if
            // prices is non-empty, a DIVIDER followed by one COURSE_INTRODUCE row per price; then
            // one COURSE_UPDATE row per updated course and one RELATE_COURSE row per related
            // course. For example, with no luck buy, 2 prices, 0 updates and 1 related course, the
            // tab gets 4 rows: the divider, two introduce rows and one related row.
            List<CourseItemDataWrapper> videoItems = new ArrayList<>();
            if (courseInfo.enableLuckBuy()) {
                videoItems.add(new CourseItemDataWrapper(CourseItemDataWrapper.CourseItemType.LUCY_BUY, null));
            }
            if (CollectionUtils.isNotEmpty(courseInfo.getPrices())) {
                videoItems.add(new CourseItemDataWrapper(CourseItemDataWrapper.CourseItemType.DIVIDER,
                        new CourseInfo.VideoDividerBean("选购课程",0)));
                videoItems.addAll(CollectionUtils.collect(courseInfo.getPrices(),
                        new Transformer() {
                            @Override
                            public Object transform(Object o) {
                                return new CourseItemDataWrapper(CourseItemDataWrapper.CourseItemType.COURSE_INTRODUCE,
                                        (PricesBean) o);
                            }
                        }
                ));
            }
            // emptyIfNull turns a null list into an empty one, so this loop and the next simply
            // add nothing.
            for (PricesBean bean : CollectionUtils.emptyIfNull(courseInfo.getUpdatedCourses())) {
                videoItems.add(new CourseItemDataWrapper(CourseItemDataWrapper.CourseItemType.COURSE_UPDATE, bean));
            }
            for (PricesBean bean : CollectionUtils.emptyIfNull(courseInfo.getRelativedCourses())) {
                videoItems.add(new CourseItemDataWrapper(CourseItemDataWrapper.CourseItemType.RELATE_COURSE, bean));
            }

            // A tab is added only when it has at least one row. getCount can therefore be 0, 1 or
            // 2, and the books tab may sit at position 0.
            if (CollectionUtils.isNotEmpty(videoItems)) {
                pairs.add(new Pair<CharSequence, List<CourseItemDataWrapper>>("视频课程", videoItems));
            }
        }
        if (CollectionUtils.isNotEmpty(courseInfo.getBooks())) {
            List<CourseItemDataWrapper> bookItems = new ArrayList<>();
            // Each book becomes one BOOK row; CollectionUtils.collect builds a new list from the
            // transformer's results.
            bookItems.addAll(
                    CollectionUtils.collect(
                            courseInfo.getBooks(),
                            new Transformer() {
                                @Override
                                public Object transform(Object o) {
                                    return new CourseItemDataWrapper(CourseItemDataWrapper.CourseItemType.BOOK,
                                            (PricesBean) o);
                                }
                            }
                    )
            );
            pairs.add(new Pair<CharSequence, List<CourseItemDataWrapper>>("图书教材", bookItems));
        }

        return pairs;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Works because instantiateItem returns the RecyclerView it added as the page key.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only views are removed, matching the objects instantiateItem returns.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must be between 0 and getCount() - 1, or List.get throws.
        return items.get(position).first;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new RecyclerView and adapter are made each time a page is instantiated; nothing is
        // reused between destroyItem and a later instantiateItem.
        RecyclerView rv = new RecyclerView(container.getContext());
        rv.setLayoutManager(new LinearLayoutManager(container.getContext()));
        rv.setAdapter(
                new CourseMultiItemAdapter(
                        basePath,
                        items.get(position).second,
                        navigator
                )
        );
        // The view is added before it is returned so the pager finds the page in the container. It
        // fills the container in both directions.
        container.addView(rv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return rv;
    }
}
