/*
 * objectFromData parses one page of items. The items' image paths are relative, and this bean
 * carries no basepath to resolve them.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

/**
 * 频道的资讯列表（一页）
 */
@Keep
public class NewsListFgtBean extends God {
    private List<NewsFgtBean.NewsItemBean> list;

    public static NewsListFgtBean objectFromData(String str) {
        return new Gson().fromJson(str, NewsListFgtBean.class);
    }

    public List<NewsFgtBean.NewsItemBean> getList() {
        return list;
    }
}
