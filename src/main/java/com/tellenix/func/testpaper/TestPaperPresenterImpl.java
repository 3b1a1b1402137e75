/*
 * Presents the paged daily-training history. Each of three entry points asks the repository for a
 * page, runs the result through ResponseTransformer, and pushes an empty state, content or an
 * error to the view. reload adds a step before the transformer that attaches the locally stored
 * answering record to every item of page 1 for the current user, and it drives a whole-screen
 * ViewStatus. refresh and loadPage instead toggle a loading indicator. All requests share one
 * CompositeSubscription, so unregister cancels whatever is still running, and register simply
 * starts reload.
 */
package com.tellenix.func.testpaper;

import android.util.Log;

import com.oblelio.views.ViewStatus;
import com.tellenix.bean.TestPaperHistory;
import com.tellenix.bean.TestPaperItemBean;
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

/**
 * 修炼之日历史的presenter
 * <p>
 * 它控制着view和model交互
 */
class TestPaperPresenterImpl implements TestPaperContract.PresenterContract.DailyHistoryPresenter {

    private final TestPaperRepository repository;
    private final TestPaperContract.ViewContract.DailyHistoryView view;
    /**
     * Collects every request subscription so unregister can cancel them together; clear() leaves
     * the composite usable, so a later register can add new ones.
     */
    private final CompositeSubscription subscriptions;

    TestPaperPresenterImpl(TestPaperContract.ViewContract.DailyHistoryView view, TestPaperRepository repository) {
        this.view = view;
        this.repository = repository;
        this.subscriptions = new CompositeSubscription();
        // The presenter hands itself to the view here, so the view has its presenter as soon as
        // this object exists.
        this.view.setPresenter(this);
    }

    @Override
    public void refresh() {
        // Always asks for page 1, replacing what is shown. onStart turns the indicator on before
        // the request, and doOnTerminate turns it off on both completion and error.
        subscriptions.add(repository.getTestPaperHistory(1)
                .compose(ResponseTransformer.create())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.setLoadingIndicator(false);
                    }
                })
                .subscribe(new CancelableSubscriber<TestPaperHistory>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.setLoadingIndicator(true);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showError();
                    }

                    @Override
                    public void onNext(TestPaperHistory history) {
                        // An empty or absent list shows the empty state instead of an empty
                        // content screen.
                        if (CollectionUtils.isEmpty(history.getList())) {
                            view.showEmpty();
                        } else {
                            view.showContent(history);
                        }
                    }
                }));

    }

    @Override
    public void loadPage(final int page) {
        // Maps the page to just its item list before the transformer, so the subscriber receives
        // only the new rows to append.
        subscriptions.add(repository.getTestPaperHistory(page).map(new Func1<TestPaperHistory, List<TestPaperHistory.ListBean>>() {
            @Override
            public List<TestPaperHistory.ListBean> call(TestPaperHistory history) {
                return history.getList();
            }
        })
                .compose(ResponseTransformer.create())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.setLoadingIndicator(false);
                    }
                })
                .subscribe(new CancelableSubscriber<List<TestPaperHistory.ListBean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.setLoadingIndicator(true);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<TestPaperHistory.ListBean> history) {

                        // An empty next page also calls showEmpty; a non-empty one is appended
                        // through loadMoreItem rather than replacing the content.
                        if (CollectionUtils.isEmpty(history)) {
                            view.showEmpty();
                        } else {
                            view.loadMoreItem(history);
                        }
                    }

                }));
    }

    @Override
    public void register() {
        reload();
    }

    @Override
    public void unregister() {
        subscriptions.clear();
    }

    @Override
    public void reload() {
        subscriptions.add(repository.getTestPaperHistory(1)
                .doOnNext(new Action1<TestPaperHistory>() {
                    @Override
                    public void call(TestPaperHistory testPaperHistory) {

                        if (testPaperHistory != null && !CollectionUtils.isEmpty(testPaperHistory.getList())) {
                            String userId = UserInfoManager.getInstance().getUsername2();
                            DoTopicInfoStore doTopicInfoStore = DatabaseHelper.getInstance(AppComponent.getInstance().getContext()).getDoTopicInfoStore();
                            for (TestPaperItemBean testPaperItemBean : testPaperHistory.getList()
                                    ) {
                                testPaperItemBean.doTopicInfo = doTopicInfoStore.queryDoTopicInfo(userId, DoTopicInfoSerializeType.DAILY_TRAINING, testPaperItemBean.getTestId());
                            }
                        }

                    }
                })
                .compose(ResponseTransformer.create())
                .subscribe(new CancelableSubscriber<TestPaperHistory>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("TAG", "loading");
                        view.setViewStatus(ViewStatus.LoadingView);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("TAG", "success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.d("TAG", "error");
                        view.setViewStatus(ViewStatus.NetErrorView);
                    }

                    @Override
                    public void onNext(TestPaperHistory testPaperHistory) {
                        if (CollectionUtils.isEmpty(testPaperHistory.getList())) {
                            view.setViewStatus(ViewStatus.EmptyView);
                        } else {
                            // Content is handed to the view before the status switches to
                            // SuccessView.
                            view.showContent(testPaperHistory);
                            view.setViewStatus(ViewStatus.SuccessView);
                        }
                    }
                })
        );
    }
}
