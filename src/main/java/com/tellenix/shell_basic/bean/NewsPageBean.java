/*
 * Models one page of the news tab as read from JSON. The page-level lists are read through
 * getters, and the nested records hold the item, headline and channel fields. Only NewsItemBean is
 * Serializable, so only it can be put into a Bundle or Intent extra as a Serializable. Any of the
 * three lists may be null when the reply leaves it out.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the news tab: the news items of the page, and, for the header, the headlines and the
 * channels. Image paths are relative to basepath.
 */
@Keep
public class NewsPageBean {
    /**
     * Prefix for the img paths of items and channels. It is not joined here, so getImg returns the
     * bare path.
     */
    private String basepath;
    private List<NewsItemBean> list;
    private List<HeadlineBean> headline;
    private List<ChannelsBean> channels;

    public String getBasepath() {
        return basepath;
    }

    public List<NewsItemBean> getList() {
        return list;
    }

    public List<HeadlineBean> getHeadline() {
        return headline;
    }

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    /**
     * Serializable like the app's beans: the news list pages use this record as
     * NewsFgtBean.NewsItemBean.
     */
    @Keep
    public static class NewsItemBean implements Serializable {
        /**
         * Items have no setters; every field is filled by deserialization.
         */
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

    /**
     * A headline shown in the page header. description is the only field with a setter, so it can
     * be replaced after parsing while id and title stay as read.
     */
    @Keep
    public static class HeadlineBean {
        private int id;
        private String title;
        private String description;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    @Keep
    public static class ChannelsBean {
        /**
         * 考试提醒频道的标题
         */
        private static final String EXAM_REMIND_TITLE = "考试提醒";

        private int id;
        private String title;
        private String img;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        /**
         * The exam-reminder channel is the one titled "考试提醒"; it opens its own page instead of a
         * news list.
         */
        public boolean isExamRemind() {
            // Calls equals on the constant, so a null title gives false instead of throwing.
            return EXAM_REMIND_TITLE.equals(title);
        }
    }
}
