/*
 * Loads the topic library home screen's data and pushes it to the view: a banner ad list and a
 * daily training status, each fetched from IESApiService using the current product type and
 * username from IAppInfoBridge. Both loads start each time observeUserAndProduct emits, a stream
 * subscribed in onViewCreated, and their results are observed on the Android main thread. Requests
 * are registered through addSubscription, and onBeforeViewDestroy clears the subscriptions list
 * before the view goes away.
 */
package com.sytatia.shell3.topic;

import android.content.Context;
import android.support.v4.util.Pair;

import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.rxjava1.ESSubscriber;
import com.tellenix.shell_basic.bean.AdInfo;
import com.tellenix.shell_basic.bean.DailyTrainingInfo;
import com.tellenix.shell_basic.remote.IESApiService;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class TopicLibPresenter extends TopicLibContract.AbsTopicLibPresenter {

    private static final String TAG = "TopicLibPresenter";

    /**
     * SubscriptionList.clear unsubscribes every held subscription but leaves the list usable, so
     * it can take new entries after the view is created again.
     */
    final SubscriptionList subscriptions = new SubscriptionList();
    @Inject
    IAppInfoBridge appInfoBridge;
    @Inject
    IESApiService shellApiService;
    @Inject
    ITopicDataBridge topicDataBridge;
    @Inject
    IESMobileApiService mobileApiService;


    @Inject
    public TopicLibPresenter(Context context, TopicLibContract.ITopicLibView view) {
        super(context, view);
    }

    @Override
    void loadDailyTrainingInfo() {
        // Product type and username are read when the call is made, so a reload triggered by a
        // user or product change sends the new values.
        addSubscription(shellApiService.getDailyTrainingInfo(
                appInfoBridge.getProductInfo().getProductType(),
                appInfoBridge.getUserInfo().getUsername()
        ).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onDailyTrainingStateChange(TopicLibContract.ITopicLibView.DailyTrainingState.LOADING, false, 0);
                    }
                })
                .subscribe(new ESSubscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After ESSubscriber's own error handling, the view gets GAIN_ERROR with
                        // joined false and a count of 0.
                        getView().onDailyTrainingStateChange(TopicLibContract.ITopicLibView.DailyTrainingState.GAIN_ERROR, false, 0);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleDailyTrainingInfo((DailyTrainingInfo) o);
                    }

                    public void handleDailyTrainingInfo(DailyTrainingInfo dailyTrainingInfo) {
                        // enable() true maps to ENABLE and false to UNABLE, which the fragment
                        // answers with a toast.
                        TopicLibContract.ITopicLibView.DailyTrainingState state = dailyTrainingInfo.enable() ? TopicLibContract.ITopicLibView.DailyTrainingState.ENABLE : TopicLibContract.ITopicLibView.DailyTrainingState.UNABLE;
                        getView().onDailyTrainingStateChange(state, dailyTrainingInfo.userHasJoined(), dailyTrainingInfo.getTodayJoinedCount());
                    }
                }));
    }

    @Override
    void refresh() {

    }


    @Override
    void loadBannerAds() {
        addSubscription(shellApiService.getBannerAds(appInfoBridge.getProductInfo().getProductType(), appInfoBridge.getUserInfo().getUsername())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onBannerLoading();
                    }
                })
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        prependBasePath((AdInfo) o);
                    }

                    /**
                     * 服务端获取的数据只包含路径信息，需要加上根路径拼成完整的url
                     * @param data
                     */
                    public void prependBasePath(AdInfo data) {
                        // A null list is skipped. Otherwise each item is changed in place by plain
                        // concatenation with no separator added: basepath "/img/" and adpic
                        // "a.png" give "/img/a.png".
                        if (data.list != null) {
                            for (AdInfo.AdItem item : data.list) {
                                item.adpic = data.basepath + item.adpic;
                            }
                        }
                    }
                })
                .subscribe(new ESSubscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onBannerLoadError();
                        // onLoaded is sent on both the error path and the success path.
                        getView().onLoaded();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleAdInfo((AdInfo) o);
                    }

                    public void handleAdInfo(AdInfo advertising) {
                        getView().onLoaded();
                        // The result of CollectionUtils.isEmpty on the list decides between hiding
                        // the banner and showing the list.
                        if (CollectionUtils.isEmpty(advertising.list)) {
                            // Reached for a null list as well as an empty one.
                            getView().onBannerDataEmpty();
                        } else {
                            getView().onBannerDataLoaded(advertising.list);
                        }
                    }
                }));
    }

    @Override
    protected void onBeforeViewDestroy() {
        super.onBeforeViewDestroy();
        // Unsubscribing here stops pending requests and the user/product stream from calling back
        // into a view that is being destroyed.
        subscriptions.clear();
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        this.refresh();
        // Each emission starts both loads; the emitted user and product pair itself is not read.
        addSubscription(appInfoBridge.observeUserAndProduct()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onUserAndProductChanged((Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>) o);
                    }

                    public void onUserAndProductChanged(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> userAndProductInfo) {
                        // Every emission adds two more subscriptions, so entries accumulate until
                        // onBeforeViewDestroy clears them.
                        loadBannerAds();
                        loadDailyTrainingInfo();
                    }
                }));
    }
}
