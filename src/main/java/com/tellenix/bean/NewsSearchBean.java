/*
 * Like the channel list page, but it also carries the basepath that callers prefix to each item's
 * img.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 资讯搜索结果（一页）。Image paths are relative to basepath.
 */
@Keep
public class NewsSearchBean extends God {
    private String basepath;
    private List<NewsFgtBean.NewsItemBean> list;

    public String getBasepath() {
        return basepath;
    }

    public List<NewsFgtBean.NewsItemBean> getList() {
        return list;
    }
}
