/*
 * Loads course packages for the current user and product and publishes the outcome through two
 * LiveData values that the fragment observes. loadOrders posts LOADING, runs the request on the io
 * scheduler, maps the response to CourseOrderData and delivers it on the main thread. There it
 * posts NET_ERROR on failure, EMPTY when the list is null or empty, or CONTENT followed by the
 * data. setApiService and setUserAndProduct must be called before loadOrders.
 */
package com.tellenix.page.courseorder;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.net.api.MainApiService;

import org.apache.commons.collections4.CollectionUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CourseOrderViewModel extends AndroidViewModel {

    private MainApiService apiService;
    private String username;
    private String productType;
    /**
     * pageState pairs a view state with an optional message for the state layout. courseData holds
     * the last non-empty result.
     */
    public final MutableLiveData<Pair<StateFrameLayout.ViewState, String>> pageState = new MutableLiveData<>();
    public final MutableLiveData<CourseOrderData> courseData = new MutableLiveData<>();

    public CourseOrderViewModel(@NonNull Application application) {
        super(application);
    }

    void setApiService(MainApiService apiService) {
        this.apiService = apiService;
    }

    void setUserAndProduct(String username, String productType) {
        this.username = username;
        this.productType = productType;
    }

    void loadOrders() {
        // setValue must be called on the main thread, so loadOrders must be called from it too.
        pageState.setValue(Pair.create(StateFrameLayout.ViewState.LOADING, "正在查询订单..."));
        // Each call starts an independent request with the stored product type and user name.
        apiService.getPricesAndAds(productType, username, "no-cache")
                .map(new Func1<VideoHomePageBean, CourseOrderData>() {
                    @Override
                    public CourseOrderData call(VideoHomePageBean videoHomePageBean) {
                        return toCourseOrderData(videoHomePageBean);
                    }

                    public CourseOrderData toCourseOrderData(VideoHomePageBean videoHomePageBean) {
                        // A null response maps to null data.
                        return videoHomePageBean == null ? null : new CourseOrderData(videoHomePageBean.getBasepath(), videoHomePageBean.getVips());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseOrderData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure posts NET_ERROR with no message, whatever the exception
                        // is.
                        pageState.setValue(Pair.create(StateFrameLayout.ViewState.NET_ERROR, (String) null));
                    }

                    @Override
                    public void onNext(CourseOrderData courseOrderData) {
                        handleOrders(courseOrderData);
                    }

                    private void handleOrders(CourseOrderData courseOrderData) {
                        // CollectionUtils.isEmpty treats a null list as empty, so both cases show
                        // the EMPTY state.
                        if (CollectionUtils.isEmpty(courseOrderData.vips)) {
                            pageState.setValue(Pair.create(StateFrameLayout.ViewState.EMPTY, "暂无订单"));
                        } else {
                            // CONTENT is posted before the data, so the state layout switches to
                            // the list before the adapter is filled.
                            pageState.setValue(Pair.create(StateFrameLayout.ViewState.CONTENT, (String) null));
                            courseData.setValue(courseOrderData);
                        }

                    }
                });
    }
}
