/*
 * Shows news items in a list: the base adapter asks onCreateDefViewHolder for each row holder and
 * calls convert for each item. The holder is a NewsViewHolder built with the page navigator, and
 * binding hands the item plus this adapter's channel to the holder's bind. The protected
 * createNewsViewHolder and convertItem hooks let a subclass replace either step.
 */
package com.sytatia.shell3.news;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.shell_basic.bean.NewsPageBean;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsPageBean.NewsItemBean, NewsViewHolder> {
    /**
     * 新闻数据来源的频道
     */
    final String channel;

    /**
     * Passed to every view holder this adapter creates, so all rows share one navigator.
     */
    final IPageNavigator pageNavigator;

    /**
     * The list may be null and goes to the base adapter as given. A null channel or navigator
     * fails with NullPointerException from Validate.notNull before either field is assigned.
     */
    public NewsAdapter(@Nullable List<NewsPageBean.NewsItemBean> lists,
                       String channel,
                       IPageNavigator pageNavigator) {
        super(lists);
        org.apache.commons.lang3.Validate.notNull((Object) channel);
        org.apache.commons.lang3.Validate.notNull(pageNavigator);
        this.pageNavigator = pageNavigator;
        this.channel = channel;
    }

    @Override
    protected NewsViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    protected NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(parent, pageNavigator);
    }

    @Override
    protected void convert(NewsViewHolder helper, NewsPageBean.NewsItemBean item) {
        convertItem(helper, item);
    }

    protected void convertItem(NewsViewHolder helper, NewsPageBean.NewsItemBean item) {
        helper.bind(item, channel);
    }
}
