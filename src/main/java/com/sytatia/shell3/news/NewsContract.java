/*
 * Declares the two sides of the news screen. The view callbacks let a presenter push a first page,
 * appended pages, load-more outcomes and screen states. The abstract presenter exposes refresh and
 * loadMore, which the view triggers from user gestures. Because those two methods are
 * package-private, only code in this package can call them.
 */
package com.sytatia.shell3.news;

import android.content.Context;
import android.support.annotation.NonNull;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;
import com.tellenix.shell_basic.bean.NewsPageBean;

import java.util.List;

interface NewsContract {
    interface NewsView extends BaseView {
        void onRender(@NonNull NewsPageBean newsPageBean);
        void onSetEmptyMessage(String message);
        void onRenderLoadMoreError();
        void onRenderMoreSuccess(@NonNull List<NewsPageBean.NewsItemBean> moreData);
        void onRenderNoMore();
        void onShowViewState(@NonNull StateFrameLayout.ViewState viewState);
    }

    abstract class AbsNewsPresenter extends BaseFragmentPresenter<NewsView>{

        public AbsNewsPresenter(Context context, NewsView view) {
            super(context, view);
        }

        /**
         * 刷新列表
         */
        abstract void refresh();

        /**
         * 请求更多数据
         */
        abstract void loadMore();
    }
}
