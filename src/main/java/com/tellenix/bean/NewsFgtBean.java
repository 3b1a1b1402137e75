package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * News beans of the news list pages (a channel's list and the search results).
 */
@Keep
public class NewsFgtBean extends God {

    /**
     * One news item. Its img is relative to the basepath of the page that lists it.
     */
    @Keep
    public static class NewsItemBean extends God {
        private int id;
        private String title;
        private String description;
        private String img;
        /**
         * 发布日期
         */
        private String pdate;
        /**
         * 阅读次数
         */
        private int views;
        /**
         * 0 普通新闻，1 推荐新闻，2 热点新闻
         */
        private int ztype;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }

        public String getPdate() {
            return pdate;
        }

        public int getViews() {
            return views;
        }

        public int getZtype() {
            return ztype;
        }
    }
}
