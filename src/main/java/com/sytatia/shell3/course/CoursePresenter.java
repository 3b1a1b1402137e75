/*
 * Loads and keeps the course page current: loadCourseData fetches course data on an IO thread,
 * stamps each catalog with its VIP's price id, then on the main thread moves the view through
 * LOADING to CONTENT, EMPTY or NET_ERROR and, for content, queries the last watched record.
 * loadVideoClass resolves a video id to a class id and sends the view to the video page or a
 * failure notice. After the view is created, changes in user or product, in watch records, and
 * some orders each trigger loadCourseData again. Every stream is passed to addSubscription from
 * the base presenter.
 */
package com.sytatia.shell3.course;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.Log;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.ICourseDataManager;
import com.tellenix.contract.communicate.IOrderManager;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.rxjava1.ESSubscriber;
import com.tellenix.shell_basic.bean.ClassIdBean;
import com.tellenix.shell_basic.bean.CourseInfo;
import com.tellenix.shell_basic.remote.IESApiService;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import java.util.Arrays;
import java.util.Collection;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CoursePresenter extends CourseContract.AbsCoursePresenter {

    private static final String TAG = "CoursePresenter";
    @Inject
    IESApiService apiService;
    @Inject
    IESMobileApiService mobileApiService;
    @Inject
    IAppInfoBridge appInfoBridge;

    /**
     * The in-flight course load, kept so a new load can cancel the previous one.
     */
    private Subscription subscription;

    @Inject
    CoursePresenter(Context context, CourseContract.CourseView view) {
        super(context, view);

    }

    private void loadLastVideoRecord(CourseInfo courseInfo) {
        // With no VIP courses the record row is hidden without a query; otherwise the record is
        // delivered to the view on the main thread.
        if (CollectionUtils.isEmpty(courseInfo.getVips())) {
            getView().onShowLastRecord(null);
        } else {
            addSubscription(appInfoBridge.queryLastVideoRecordInfo().observeOn(AndroidSchedulers
                    .mainThread())
                    .subscribe(new Subscriber<ICourseDataManager.IVideoRecorderInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(ICourseDataManager.IVideoRecorderInfo iVideoRecorderInfo) {
                            showLastRecord(iVideoRecorderInfo);
                        }

                        public void showLastRecord(final ICourseDataManager.IVideoRecorderInfo videoRecorderInfo) {
                            getView().onShowLastRecord(videoRecorderInfo);
                        }
                    }));
        }


    }

    @Override
    public void loadCourseData() {
        // Cancelling an unfinished earlier load keeps two responses from rendering out of order
        // when triggers arrive close together.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();

        }

        // Product type and username are read when the call is made, so a reload after a user or
        // product change uses the new values.
        subscription = apiService.getCoursePageData(
                appInfoBridge.getProductInfo().getProductType(),
                appInfoBridge.getUserInfo().getUsername())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<CourseInfo>() {

                    /**
                     * 把每个课程的priceId标记到其目录上
                     */
                    public void setPriceIds(CourseInfo courseInfo) {
                        // Example: a VIP whose price id is 42 with two catalogs sets both
                        // catalogs' priceId to "42"; VIPs with null or empty catalogs are skipped.
                        // This runs on the IO thread before results reach the main thread.
                        if (CollectionUtils.isNotEmpty(courseInfo.getVips())) {
                            for (CourseInfo.VipsBean bean : courseInfo.getVips()) {
                                if (!CollectionUtils.isEmpty(bean.getCatalogs())) {
                                    for (CourseInfo.VipsBean.CatalogsBean catalogsBean : bean
                                            .getCatalogs()) {
                                        catalogsBean.setPriceId(String.valueOf(bean.getPrice().getId()));
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void call(CourseInfo bean) {
                        setPriceIds(bean);
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowViewStatus(StateFrameLayout.ViewState.LOADING);
                    }
                })
                .subscribe(new ESSubscriber<CourseInfo>() {
                    public void renderCourse(CourseInfo courseInfo) {
                        // A null or empty CourseInfo shows EMPTY and skips the record lookup.
                        if (courseInfo == null || courseInfo.isEmpty()) {
                            getView().onShowViewStatus(StateFrameLayout.ViewState.EMPTY);
                        } else {
                            getView().onShowViewStatus(StateFrameLayout.ViewState.CONTENT);
                            getView().onRenderView(courseInfo);
                            // The record lookup runs only for non-empty content, after the pager
                            // has been built.
                            loadLastVideoRecord(courseInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, network or otherwise, ends in the NET_ERROR state; the parent
                        // class receives the throwable first.
                        super.onError(e);
                        getView().onShowViewStatus(StateFrameLayout.ViewState.NET_ERROR);
                    }

                    @Override
                    public void onNext(CourseInfo courseInfo) {
                        renderCourse(courseInfo);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

        // Registered with the base presenter as well as held in the field.
        addSubscription(subscription);

    }

    @Override
    public void loadVideoClass(final String chapterId, String videoId) {
        // The loading dialog is shown before the request and hidden on both the success and error
        // paths.
        getView().onShowLoading();
        // 获取classId
        addSubscription(mobileApiService.getClassId(appInfoBridge.getProductInfo().getProductType()
                , videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ClassIdBean>() {
                    public void handleClassId(ClassIdBean bean) {
                        getView().onHideLoading();
                        // Only a code of "200" counts as success; the chapter id, absent from the
                        // response, is copied into classes so the view can navigate with both ids.
                        // Any other code only hides the dialog.
                        if (bean != null && bean.code.equals("200")) {
                            bean.classes.chapterId = chapterId;
                            getView().onToVideoPage(bean);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().onHideLoading();
                        Log.e("获取classId失败-->", e.getMessage());
                        // Null tells the view to show its failure message instead of navigating.
                        getView().onToVideoPage(null);
                    }

                    @Override
                    public void onNext(ClassIdBean bean) {
                        handleClassId(bean);
                    }
                }));


    }

    /**
     * Registers three listeners, each delivered on the main thread; each reload goes through
     * loadCourseData, so a burst of events cancels earlier loads.
     */
    @Override
    protected void onViewCreated() {
        // 当用户信息及产品信息发生了变化，重新加载课程信息
        addSubscription(appInfoBridge.observeUserAndProduct()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>>() {
                    @Override
                    public void call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager
                            .IProductInfo> iuserInfoiProductInfoPair) {
                        loadCourseData();
                    }
                })
        );

        /**
         * 当播放记录发生了变化，重新加载页面信息
         */
        addSubscription(appInfoBridge.obVideoRecorderUnitChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection<String>>() {
                    @Override
                    public void call(Collection<String> s) {
                        // 播放记录变化了，需要重新加载页面信息
                        if (CollectionUtils.isNotEmpty(s)) {
                            // Example: ids a and b give "a,b" in the printed message; an empty or
                            // null collection triggers no reload.
                            String videoId = org.apache.commons.lang3.StringUtils.join(s, ",");
                            System.out.println("$id 视频播放记录发生了变化".replace("$id", videoId));
                            loadCourseData();
                        }

                    }
                }));
        /**
         * 处理订单消息
         * 订单类型为 0 或 5 时，重新加载课程信息
         */
        addSubscription(appInfoBridge.observeOrderInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IOrderManager.IOrderInfo>() {
                    @Override
                    public void call(IOrderManager.IOrderInfo iOrderInfo) {
                        // Compares by equals on the boxed type; any other order type leaves the
                        // page as it is.
                        if (Arrays.asList(new Integer[]{0, 5}).contains
                                (iOrderInfo.getOrderType())) {
                            loadCourseData();
                        }
                    }
                }));
    }
}
