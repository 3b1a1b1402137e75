package com.tellenix.bean;

import android.support.annotation.Keep;

import com.tellenix.shell_basic.bean.NewsPageBean;

/**
 * News beans of the news list pages (a channel's list and the search results).
 */
@Keep
public class NewsFgtBean extends God {

    /**
     * One news item, the same record as the news tab's. Its img is relative to the basepath of
     * the page that lists it.
     */
    @Keep
    public static class NewsItemBean extends NewsPageBean.NewsItemBean {
    }
}
