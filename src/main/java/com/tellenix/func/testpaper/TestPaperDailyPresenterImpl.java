/*
 * Presenter for the remote test-paper list: each public call starts a repository request and
 * reports the result to the view and the info callback. reload and refresh both fetch page 1 and
 * pass the whole bean on. reload switches the view's status overlay and calls onInfoLoaded, while
 * refresh drives the loading indicator and calls onInfoUpdated. loadPage fetches a numbered page,
 * fills in each item's saved progress from the database, and appends the list. Every request is
 * kept in one CompositeSubscription, so unregister cancels all requests still running.
 */
package com.tellenix.func.testpaper;

import android.util.Log;

import com.oblelio.views.ViewStatus;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.contract.AppComponent;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.DoTopicInfoStore;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.rx.ResponseTransformer;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.rx.CancelableSubscriber;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

class TestPaperDailyPresenterImpl implements TestPaperContract.PresenterContract.RemoteTestPaperPresenter {

    /**
     * Holds every active request. clear, called in unregister, unsubscribes them but, unlike
     * unsubscribe, leaves the composite usable, so a later register can add new requests.
     */
    private final CompositeSubscription subscriptions;
    private final TestPaperContract.ViewContract.RemoteTestPaperView view;
    private final TestPaperContract.ViewContract.TestPaperInfoCallback callback;
    private final TestPaperRepository repository;

    TestPaperDailyPresenterImpl(TestPaperContract.ViewContract.RemoteTestPaperView view,
                           TestPaperContract.ViewContract.TestPaperInfoCallback callback,
                           TestPaperRepository repository) {
        this.view = view;
        this.callback = callback;
        this.repository = repository;
        this.subscriptions = new CompositeSubscription();
        // Handing this presenter to the view during construction means the view has it as soon as
        // the constructor returns.
        view.setPresenter(this);
    }

    private String tag = "TestPaperDailyPresenter";

    @Override
    public void loadPage(int pageNo) {
        // Each call adds its own subscription, and nothing here cancels an earlier page request
        // that is still running.
        subscriptions.add(repository.getTestPaper(pageNo)
                .map(new Func1<TestPaperBean, List<TestPaperBean.ListBean>>() {
                    @Override
                    public List<TestPaperBean.ListBean> call(TestPaperBean testPaperBean) {
                        // Only the list goes downstream; the rest of the bean is dropped at this
                        // step.
                        return testPaperBean.getList();
                    }
                })
                .doOnNext(new Action1<List<TestPaperBean.ListBean>>() {
                    @Override
                    public void call(List<TestPaperBean.ListBean> testPaperItemBeans) {
                        // An empty page skips the database entirely, and onNext then reports it
                        // through showEmptyRemote.
                        if (CollectionUtils.isEmpty(testPaperItemBeans)) {
                            return;
                        }
                        String userNameDoDailyTraining = UserInfoManager.getInstance().getUsername2();

                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(AppComponent.getInstance().getContext());
                        DoTopicInfoStore doTopicInfoStore = databaseHelper.getDoTopicInfoStore();
                        for (TestPaperBean.ListBean testPaperItemBean : testPaperItemBeans) {
                            // Each item's doTopicInfo is looked up by the current username, the
                            // daily-training type and the item's test id, replacing whatever the
                            // bean held before.
                            testPaperItemBean.doTopicInfo = doTopicInfoStore.queryDoTopicInfo(userNameDoDailyTraining, DoTopicInfoSerializeType.DAILY_TRAINING, testPaperItemBean.getTestId());
                        }
                    }
                })
                .compose(ResponseTransformer.defaultTransformer())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        Log.d(tag, Thread.currentThread().getName());
                        // doOnTerminate runs on both completion and error, so the loading
                        // indicator is turned off either way.
                        view.setLoadingIndicator(false);
                    }
                })
                .subscribe(new CancelableSubscriber<List<TestPaperBean.ListBean>>() {
                    @Override
                    public void onNext(List<TestPaperBean.ListBean> listBeen) {
                        Log.d(tag, Thread.currentThread().getName());
                        if (CollectionUtils.isEmpty(listBeen)) {
                            view.showEmptyRemote();
                            return;
                        }
                        view.loadMoreItemRemote(listBeen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showError();
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    @Override
    public void refresh() {
        subscriptions.add(repository.getTestPaper(1)
                .map(new Func1<TestPaperBean, TestPaperBean>() {
                    @Override
                    public TestPaperBean call(TestPaperBean testPaperBean) {
                        return testPaperBean;
                    }
                })
                .compose(ResponseTransformer.<TestPaperBean>defaultTransformer())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.setLoadingIndicator(false);
                    }
                })
                .subscribe(new CancelableSubscriber<TestPaperBean>() {
                    @Override
                    public void onNext(TestPaperBean testPaperBean) {
                        view.showUserInfo(testPaperBean);
                        callback.onInfoUpdated(testPaperBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, before the request goes out, so
                        // the indicator stays on for the whole load.
                        view.setLoadingIndicator(true);
                    }
                }));
    }

    @Override
    public void register() {
        // Registering performs a full page-1 load through the status overlay, which shows loading
        // first and then success or a network error.
        reload();
    }

    @Override
    public void unregister() {
        subscriptions.clear();
    }

    @Override
    public void reload() {
        subscriptions.add(repository.getTestPaper(1).
                compose(ResponseTransformer.<TestPaperBean>defaultTransformer())
                .subscribe(new CancelableSubscriber<TestPaperBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown at subscribe time, before any response arrives.
                        view.setViewStatus(ViewStatus.LoadingView);
                    }

                    @Override
                    public void onCompleted() {
                        // SuccessView is set only on completion, after onNext has delivered the
                        // bean; an error ends in NetErrorView instead.
                        view.setViewStatus(ViewStatus.SuccessView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.setViewStatus(ViewStatus.NetErrorView);
                    }

                    @Override
                    public void onNext(TestPaperBean testPaperBean) {
                        System.out.println(testPaperBean.toJson());
                        view.showUserInfo(testPaperBean);
                        callback.onInfoLoaded(testPaperBean);
                    }
                }));
    }
}
