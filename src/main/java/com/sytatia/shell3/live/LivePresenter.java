/*
 * Loads a week of live lessons for the current user and product, pushes them to the view, and
 * handles booking and audition requests for a single lesson. loadLives turns weekOffset into a
 * time range and cancels any running load. It fetches the page on the io scheduler, runs the items
 * through LiveReplayTransformer and then LivePageTransformer, and renders on the main thread.
 * selectWeek, a successful booking, a five-minute timer, user or product changes and some order
 * events all call loadLives again. Booking and audition requests go through addSubscription and
 * drive a loading dialog; the list load keeps its own subscription, which is cancelled when the
 * view is destroyed.
 */
package com.sytatia.shell3.live;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IOrderManager;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.rxjava1.ESSubscriber;
import com.tellenix.shell_basic.bean.AskLiveLessonRoleResponse;
import com.tellenix.shell_basic.bean.LivePageBean;
import com.tellenix.shell_basic.bean.LiveReservation;
import com.tellenix.shell_basic.remote.IESApiService;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class LivePresenter extends LiveContract.AbsLivePresenter {

    private static final String TAG = "LivePresenter";

    /**
     * Filled in by the members injector after the constructor returns, so none of these fields is
     * set during construction.
     */
    @Inject
    IESMobileApiService mobileApiService;
    @Inject
    IESApiService apiService;
    @Inject
    IAppInfoBridge appInfoBridge;

    @Inject
    LiveReplayTransformer transformer;

    /**
     * Holds the page from the latest response so the second map in loadLives can put the
     * transformed items back into it. It is written and read inside the request chain on the io
     * scheduler, not on the main thread.
     */
    volatile LivePageBean pageBean;

    @Inject
    LivePresenter(Context context, LiveContract.LiveView liveView){
        super(context,liveView);
    }

    /**
     * Offset 0 returns a pair of nulls, so the request carries no range. Otherwise the calendar
     * moves by that many weeks and snaps to Monday of that week, with Monday as the first day. The
     * time is set to 01:01:00.000, and the end is exactly one week later. For example, offset 1
     * gives next week's Monday 01:01 as the start and the following Monday 01:01 as the end, both
     * as epoch-millisecond strings.
     */
    private static Pair<String, String> getWeekRange(int week) {
        String startTime = null;
        String endTime = null;
        if (week != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.add(Calendar.WEEK_OF_MONTH, week);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 1);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            startTime = String.valueOf(calendar.getTimeInMillis());
            calendar.add(Calendar.WEEK_OF_MONTH, 1);//一周后
            endTime = String.valueOf(calendar.getTimeInMillis());

        }
        return new Pair<>(startTime, endTime);
    }

    /**
     * 获取直播课列表
     */
    private Subscription subscription;

    /**
     * Stops the current list load, if any. This subscription is kept apart from addSubscription so
     * a new load or view destruction can cancel just this request. Does nothing when no load has
     * started or the last one has finished.
     */
    private void cancelLoad() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Weeks relative to the current one; 0 sends no time range. Changed only through selectWeek.
     */
    int weekOffset = 0;

    @Override
    public void loadLives() {
        Pair<String, String> timeRange = getWeekRange(weekOffset);

        // Cancelling first means only the newest request can render, so a slower older response
        // cannot overwrite the week just selected.
        cancelLoad();
        subscription =
                apiService
                        .getLivePageBean(appInfoBridge.getProductInfo().getProductType(), appInfoBridge.getUserInfo().getUsername(), timeRange.first, timeRange.second)
                        .map(new Func1<LivePageBean, List<LivePageBean.LiveItemBean>>() {
                            @Override
                            public List<LivePageBean.LiveItemBean> call(LivePageBean livePageBean) {
                                pageBean = livePageBean;
                                return livePageBean.getList();
                            }
                        })
                        .compose(transformer)
                        .map(new Func1<List<LivePageBean.LiveItemBean>, LivePageBean>() {
                            @Override
                            public LivePageBean call(List<LivePageBean.LiveItemBean> liveItemBeen) {
                                // Writes the transformed list back into the stored page, so
                                // LivePageTransformer receives the whole page rather than just the
                                // list.
                                pageBean.setList(liveItemBeen);
                                return pageBean;
                            }
                        })
                        .compose(new LivePageTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Runs when the chain is subscribed, which puts the view into
                                // LOADING before any result arrives.
                                getView().onSetViewStatus(StateFrameLayout.ViewState.LOADING);
                            }
                        })
                        .subscribe(new ESSubscriber<List<LivePageBean.LiveItemBean>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Any failure, including one raised inside either transformer,
                                // ends in the NET_ERROR state after the base subscriber handles
                                // the error.
                                getView().onSetViewStatus(StateFrameLayout.ViewState.NET_ERROR);
                            }

                            @Override
                            public void onNext(List<LivePageBean.LiveItemBean> result) {
                                render(result);
                            }

                            public void render(List<LivePageBean.LiveItemBean> result) {
                                // A null or empty list shows the empty message and the EMPTY
                                // state. Otherwise content is shown, and the week number is the
                                // current WEEK_OF_YEAR plus weekOffset; for example, week 20 with
                                // offset -1 renders 19.
                                if (CollectionUtils.isEmpty(result)) {
                                    getView().onSetEmptyMessage("没有找到直播课 点击刷新");
                                    getView().onSetViewStatus(StateFrameLayout.ViewState.EMPTY);
                                } else {
                                    getView().onSetViewStatus(StateFrameLayout.ViewState.CONTENT);
                                    getView().onRender(result);
                                    getView().onRenderWeekInfo(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + weekOffset);
                                }
                            }
                        });
    }

    @Override
    public void selectWeek(int weekNum) {
        // The offset is stored before reloading because loadLives reads it to build the time
        // range.
        weekOffset = weekNum;
        loadLives();
    }

    @Override
    public void orderLive(final LivePageBean.LiveItemBean item) {
        // A loading dialog shows while the booking request runs. It is hidden both on terminate
        // and on unsubscribe, so it closes after success, after an error, or when the request is
        // cancelled.
        addSubscription(
                mobileApiService.makeAppointMent(appInfoBridge.getUserInfo().getUsername(), String.valueOf(item.getId()), org.apache.commons.lang3.ObjectUtils.defaultIfNull(null, ""))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                getView().onShowLoadingDialog(null);
                            }
                        })
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                getView().onHideLoadingDialog();
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                getView().onHideLoadingDialog();
                            }
                        })
                        .subscribe(new ESSubscriber<LiveReservation>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                getView().onShowErrorDialog
                                        ("");
                            }

                            @Override
                            public void onNext(LiveReservation liveReservation) {
                                onReservation(liveReservation);
                            }

                            public void onReservation(LiveReservation liveReservation) {
                                // The response code is matched against the known pairs in order.
                                // Only success reloads the list and reports the booked item, and
                                // need-buy hands the item to the view. Two codes show their own
                                // messages, and any other code shows the network-error message.
                                if (org.apache.commons.lang3.StringUtils.equals(liveReservation.ret, LiveReservation.SUCCESS_CODE_MSG_PAIR.first)) {
                                    loadLives();
                                    getView().onShowOrderLiveSuccess(item);
                                } else if (org.apache.commons.lang3.StringUtils.equals(liveReservation.ret, LiveReservation.NEED_BUY_CODE_MSG_PAIR.first)) {
                                    getView().onShowOrderLiveNeedBuy(item);
                                } else if (org.apache.commons.lang3.StringUtils.equals(liveReservation.ret, LiveReservation.HAS_ORDER_CODE_MSG_PAIR.first)) {
                                    getView().onShowErrorDialog(LiveReservation.HAS_ORDER_CODE_MSG_PAIR.second);
                                } else if (org.apache.commons.lang3.StringUtils.equals(liveReservation.ret, LiveReservation.NEED_SHARE_CODE_MSG_PAIR.first)) {
                                    getView().onShowErrorDialog(LiveReservation.NEED_SHARE_CODE_MSG_PAIR.second);
                                } else {
                                    getView().onShowErrorDialog(LiveReservation.NET_ERROR_CODE_MSG_PAIR.second);
                                }
                            }
                        }));
    }

    @Override
    public void auditLive(final LivePageBean.LiveItemBean item, @Nullable String qq) {
        // When qq is null it is sent as an empty string. The request also carries the username,
        // the lesson id and the product type.
        addSubscription(
                mobileApiService.queryLiveLessonRole(appInfoBridge.getUserInfo().getUsername(), String.valueOf(item.getId()), org.apache.commons.lang3.ObjectUtils.defaultIfNull(qq, ""), appInfoBridge.getProductInfo().getProductType())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                getView().onShowLoadingDialog(null);
                            }
                        })
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                getView().onHideLoadingDialog();
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                getView().onHideLoadingDialog();
                            }
                        })
                        .subscribe(new ESSubscriber<AskLiveLessonRoleResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                getView().onShowErrorDialog("");
                            }

                            @Override
                            public void onNext(AskLiveLessonRoleResponse auditResponse) {
                                onAuditResult(auditResponse);
                            }

                            public void onAuditResult(AskLiveLessonRoleResponse auditResponse) {
                                // The view receives the item and the raw response; no result code
                                // is examined here.
                                getView().onShowAskLiveAuditionResult(item, auditResponse);
                            }
                        }));
    }

    /**
     * Returns the current week offset, not a count of weeks.
     */
    @Override
    public int getWeekCount() {
        return weekOffset;
    }


    /**
     * Cancels the list load, which addSubscription does not track; the base class's call is made
     * first.
     */
    @Override
    protected void onBeforeViewDestroy() {
        super.onBeforeViewDestroy();
        cancelLoad();
    }

    @Override
    protected void onViewCreated() {
        // Three subscriptions keep the list current while the view exists. All deliver on the main
        // thread and are registered through addSubscription.
        super.onViewCreated();
        // Reloads every five minutes; the first tick comes five minutes after the view is created,
        // not immediately.
        addSubscription(Observable
                .interval(5, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Log.i(TAG, "直播列表定时刷新,间隔为5分钟");
                        loadLives();
                    }
                }));
        // Any user or product change reloads the list, since both feed the request parameters.
        addSubscription(appInfoBridge
                .observeUserAndProduct()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>>() {
                    @Override
                    public void call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> iUserInfoiProductInfoPair) {
                        loadLives();
                    }
                }));
        addSubscription(appInfoBridge
                .observeOrderInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IOrderManager.IOrderInfo>() {
                    @Override
                    public void call(IOrderManager.IOrderInfo orderInfo) {
                        // Order types 0 and 5 reload the list, type 3 reports an audition payment
                        // to the view, and other types are ignored.
                        if (Arrays
                                .asList(0, 5)
                                .contains(orderInfo.getOrderType())) {
                            loadLives();
                        } else if (orderInfo.getOrderType() == 3) {
                            getView().onShowLiveAuditionPaySuccess(orderInfo);
                        }
                    }
                }));
    }
}
