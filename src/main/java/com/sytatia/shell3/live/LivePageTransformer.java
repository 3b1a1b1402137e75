/*
 * Turns a raw live page response into its item list, ready for display. The map step calls
 * prepareItems, which edits each item of the page's list in place, and then emits that same list,
 * or null when the page has none.
 */
package com.sytatia.shell3.live;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tellenix.shell_basic.bean.LivePageBean;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * desc :处理直播页面数据
 */
class LivePageTransformer implements Observable.Transformer<LivePageBean, List<LivePageBean.LiveItemBean>> {


    @Override
    public Observable<List<LivePageBean.LiveItemBean>> call(Observable<LivePageBean> livePageBeanObservable) {
        return livePageBeanObservable.map(new Func1<LivePageBean, List<LivePageBean.LiveItemBean>>() {
            @Override
            public List<LivePageBean.LiveItemBean> call(LivePageBean livePageBean) {
                prepareItems(livePageBean);
                return livePageBean.getList();
            }
        });
    }

    void prepareItems(LivePageBean livePageBean) {
        // Test topics are indexed by id first so each item can find its topic in one lookup. With
        // duplicate ids the later topic wins, and an item with no match gets null.
        SparseArray<LivePageBean.LiveTestTopicBean> liveTestTopicBeans = new SparseArray<>();
        if (CollectionUtils.isNotEmpty(livePageBean.getKslist())) {
            for (LivePageBean.LiveTestTopicBean bean : livePageBean.getKslist()) {
                liveTestTopicBeans.put(bean.getId(), bean);
            }
        }

        if (CollectionUtils.isNotEmpty(livePageBean.getList())) {
            for (LivePageBean.LiveItemBean bean : livePageBean.getList()) {
                bean.baseUrl = livePageBean.getBasepath();
                // Only non-empty paths get the base path prefix, so an item without a link keeps
                // its empty value.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    bean.setUrl(livePageBean.getBasepath() + bean.getUrl());
                }

                if (!TextUtils.isEmpty(bean.getSurl())) {
                    bean.setSurl(livePageBean.getBasepath() + bean.getSurl());
                }

                bean.setLiveTestTopicBean(liveTestTopicBeans.get(bean.getId()));

                // This reads the URL after prefixing, so the full URL is parsed. The id query
                // parameter comes out null when the URL has none.
                String url = bean.getUrl();
                if (org.apache.commons.lang3.StringUtils.isNotBlank(url)) {
                    Uri uri = Uri.parse(url);
                    String recommendEverstarPriceId = uri.getQueryParameter("id");
                    bean.setRecommendEverstarPriceId(recommendEverstarPriceId);
                }

                bean.ensureTeachCastStatus(livePageBean.getClassIds());


            }
        }


    }

}
