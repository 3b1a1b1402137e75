/*
 * Nested reply for a news article: basepath at the top and the article's fields in content, which
 * callers join to open the page. Only getters exist, so every value comes from parsing, and
 * content is null if the reply omits it.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * 资讯详情。The article page is basepath followed by content.url.
 */
@Keep
public class NewsDetailBean extends God {
    private String basepath;
    private ContentBean content;

    public String getBasepath() {
        return basepath;
    }

    public ContentBean getContent() {
        return content;
    }

    @Keep
    public static class ContentBean extends God {
        private String title;
        private String description;
        private String img;
        private String url;
        /**
         * 评论的feed id，为空时需要另外获取
         */
        private String feedId;
        /**
         * 评论数
         */
        private int comments;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getFeedId() {
            return feedId;
        }

        /**
         * 0 both for no comments and for a missing field.
         */
        public int getComments() {
            return comments;
        }
    }
}
