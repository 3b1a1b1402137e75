/*
 * Loads paged news for the current user and product and drives the news view through its
 * callbacks. refresh fetches page 1 and shows LOADING while subscribing, then shows the content,
 * an empty message or a network error; loadMore fetches the page after currentPage and advances
 * the counter only when that page has items. Both share currentPage and cancel requests still in
 * flight: a refresh cancels both the pending refresh and any load-more, while a load-more cancels
 * only a pending load-more. Each user-and-product change reported by the app bridge triggers a
 * refresh, and both requests are cancelled before the view is destroyed.
 */
package com.sytatia.shell3.news;

import android.content.Context;
import android.support.v4.util.Pair;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.rxjava1.ESSubscriber;
import com.tellenix.shell_basic.bean.NewsPageBean;
import com.tellenix.shell_basic.remote.IESApiService;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewsPresenter extends NewsContract.AbsNewsPresenter {
    @Inject
    IESApiService apiService;
    @Inject
    IAppInfoBridge appInfoBridge;

    /**
     * The last page shown; it starts at 1 and is reset to 1 on each refresh, so loadMore always
     * asks for currentPage + 1.
     */
    private int currentPage = 1;
    private Subscription loadMoreSubscription;
    private Subscription refreshSubscription;

    @Inject
    public NewsPresenter(Context context, NewsContract.NewsView view) {
        super(context, view);
    }

    @Override
    void loadMore() {
        // Cancels a pending load-more so that only one is outstanding and a superseded request
        // delivers no page.
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }

        // The product type and username are read when the call is made, e.g. with currentPage 3
        // this asks for page 4.
        loadMoreSubscription = apiService
                .getNewsPageBean(appInfoBridge.getProductInfo().getProductType(),
                        appInfoBridge.getUserInfo().getUsername(),
                        currentPage + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ESSubscriber<NewsPageBean>() {
                    // An empty page ends paging. Otherwise the counter advances only once a page
                    // actually arrives, so a failed or cancelled request asks for the same page
                    // next time.
                    public void onLoadMorePage(NewsPageBean newsPageBean) {
                        if (CollectionUtils.isEmpty(newsPageBean.getList())) {
                            getView().onRenderNoMore();
                        } else {
                            currentPage++;
                            getView().onRenderMoreSuccess(newsPageBean.getList());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure leaves currentPage unchanged and lets the view mark the load
                        // as failed.
                        getView().onRenderLoadMoreError();
                    }

                    @Override
                    public void onNext(NewsPageBean newsPageBean) {
                        onLoadMorePage(newsPageBean);
                    }
                });
    }

    @Override
    void refresh() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }

        // A pending load-more is cancelled too, since its page would belong to the list this
        // refresh replaces.
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }

        // Reset before the request is built, so page 1 is requested and the next loadMore asks for
        // page 2.
        currentPage = 1;
        refreshSubscription = apiService
                .getNewsPageBean(appInfoBridge.getProductInfo().getProductType(),
                        appInfoBridge.getUserInfo().getUsername(),
                        currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowViewState(StateFrameLayout.ViewState.LOADING);
                    }
                })
                .subscribe(new ESSubscriber<NewsPageBean>() {
                    public void onRefreshPage(NewsPageBean newsPageBean) {
                        // A null response and a page with no items both lead to the empty state;
                        // content is rendered before the state switches, so the list is already
                        // filled when it becomes visible.
                        if (newsPageBean != null && CollectionUtils.isNotEmpty(newsPageBean.getList())) {
                            getView().onRender(newsPageBean);
                            getView().onShowViewState(StateFrameLayout.ViewState.CONTENT);
                        } else {
                            getView().onSetEmptyMessage("没有找到内容 点击刷新");
                            getView().onShowViewState(StateFrameLayout.ViewState.EMPTY);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed refresh shows NET_ERROR, whose reload action calls refresh
                        // again; currentPage stays at 1.
                        getView().onShowViewState(StateFrameLayout.ViewState.NET_ERROR);
                    }

                    @Override
                    public void onNext(NewsPageBean newsPageBean) {
                        onRefreshPage(newsPageBean);
                    }
                });
    }

    @Override
    protected void onBeforeViewDestroy() {
        super.onBeforeViewDestroy();
        // Both requests are cancelled so that no callback reaches a destroyed view.
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }

    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The emitted pair itself is not used: refresh reads the user and product from the bridge
        // again.
        addSubscription(appInfoBridge.observeUserAndProduct()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>>() {
                    @Override
                    public void call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> userInfoProductInfoPair) {
                        refresh();
                    }
                }));
    }
}
