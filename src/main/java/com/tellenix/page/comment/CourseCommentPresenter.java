/*
 * Loads a feed's comments page by page, toggles likes and submits new comments through CommentApi,
 * and reports every outcome to the ICourseCommentView on the main thread. loadComments resets
 * paging to page 1 and remembers the feed id, which loadMoreComments and submitComment then use.
 * Each request sends the current username from appInfoBridge, and all subscriptions go through
 * addSubscription. Whenever the user info stream emits, the list is reloaded if a feed id is
 * already known.
 */
package com.tellenix.page.comment;

import android.content.Context;

import com.oblelio.views.ViewStatus;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.util.LogUtil;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.collections4.CollectionUtils;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

class CourseCommentPresenter extends AbsCourseCommentPresenter {

    private static final String TAG = "CourseCommentPresenter";

    @Inject
    CommentApi apiService;
    @Inject
    IAppInfoBridge appInfoBridge;

    /**
     * Last page shown. It is 1 after every full load and goes up only when a later page returns
     * rows.
     */
    int currentPage = 1;
    private String feedId;
    /**
     * Kept so loadComments can cancel a pending page request whose rows would otherwise be
     * appended to the freshly loaded list.
     */
    private Subscription loadMoreSubscription;

    @Inject
    public CourseCommentPresenter(Context context, ICourseCommentView view) {
        super(context, view);
    }

    @Override
    void loadMoreComments() {
        // currentPage is committed only on a non-empty result, so a failed or empty page is
        // requested again next time. For example, with currentPage 3, page 4 is requested, and
        // currentPage becomes 4 only if rows come back.
        final int nextPage = currentPage + 1;
        loadMoreSubscription = addSubscription(apiService.loadComments(feedId, nextPage, appInfoBridge.getUserInfo().getUsername())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse response) {
                        // CollectionUtils.isEmpty is true for both a null and an empty list, so
                        // either one ends paging.
                        if (CollectionUtils.isEmpty(response.getList())) {
                            getView().onShowNoMore();
                        } else {
                            getView().onShowLoadMoreSuccess(response.getList());
                            currentPage = nextPage;
                        }

                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.logError(TAG, error);
                        getView().onShowLoadMoreFail();
                    }
                }));
    }


    @Override
    void likeComment(final Comment comment, final boolean like) {
        // The requested state is sent as 1 for like and 0 for unlike.
        addSubscription(apiService.likeComment(comment.getId(), appInfoBridge.getUserInfo().getUsername(), like ? 1 : 0)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowLikeStateChange(comment, ICourseCommentView.LikeState.LOADING);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<LikeResponse>() {
                    @Override
                    public void onSuccess(LikeResponse likeResponse) {
                        // Only an accepted request changes the comment, and it is changed in place
                        // so the view can find the same object in its list. A rejected code or an
                        // error leaves the flag as it was, and the view uses that flag to word its
                        // message.
                        if (likeResponse.isSuccess()) {
                            comment.setIs_like(like ? 1 : 0);
                            getView().onShowLikeStateChange(comment, like ? ICourseCommentView.LikeState.LIKE : ICourseCommentView.LikeState.UNLIKE);
                        } else {
                            getView().onShowLikeStateChange(comment, ICourseCommentView.LikeState.CHANGE_FAIL);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.logError(TAG, error);
                        getView().onShowLikeStateChange(comment, ICourseCommentView.LikeState.CHANGE_FAIL);
                    }
                }));
    }

    @Override
    void loadComments(String feedId) {
        // Cancels a pending load-more before page numbering is reset.
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }
        currentPage = 1;
        // Remembered for loadMoreComments, submitComment and the user-info reload; none of them
        // take a feed id.
        this.feedId = feedId;
        addSubscription(apiService.loadComments(feedId, currentPage, appInfoBridge.getUserInfo().getUsername())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowViewState(ViewStatus.LoadingView);
                    }
                })
                .subscribe(new SingleSubscriber<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse response) {
                        // A null or empty first page shows EmptyView. Otherwise the status is set
                        // before the rows are rendered.
                        if (CollectionUtils.isEmpty(response.getList())) {
                            getView().onShowViewState(ViewStatus.EmptyView);
                        } else {
                            getView().onShowViewState(ViewStatus.SuccessView);
                            getView().onRenderContent(response.getList());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.logError(TAG, error);
                        // Every error, whatever its cause, maps to NetErrorView, whose reload tap
                        // calls loadComments again.
                        getView().onShowViewState(ViewStatus.NetErrorView);
                    }
                }));
    }

    @Override
    void submitComment(String content) {
        // Posts to the feed id stored by the last loadComments call.
        addSubscription(apiService.submitComment(appInfoBridge.getUserInfo().getUsername(),feedId,content)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowSubmitCommentState(ICourseCommentView.SubmitCommentState.SENDING);
                    }
                })
                .subscribe(new SingleSubscriber<SubmitCommentResponse>() {
                    @Override
                    public void onSuccess(SubmitCommentResponse response) {
                        // A server FAIL and a transport error both end in FAIL, which the view
                        // offers to retry. Only HAVE_SENSITIVE_WORD maps to the state without
                        // retry.
                        switch (response.getResultCode()) {
                            case FAIL:
                                getView().onShowSubmitCommentState(ICourseCommentView.SubmitCommentState.FAIL);
                                break;
                            case HAVE_SENSITIVE_WORD:
                                getView().onShowSubmitCommentState(ICourseCommentView.SubmitCommentState.FAIL_WITH_SENSITIVE_WORD);
                                break;
                            case SUCCESS:
                                getView().onShowSubmitCommentState(ICourseCommentView.SubmitCommentState.SUCCESS);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.logError(TAG, error);
                        getView().onShowSubmitCommentState(ICourseCommentView.SubmitCommentState.FAIL);
                    }
                }));
    }


    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Reloads whenever the user info stream emits, so the list is requested again with the new
        // username. Before the first loadComments, feedId is null and StringUtils.isNotEmpty skips
        // the reload.
        addSubscription(appInfoBridge.observeUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IUserInfoManager.IUserInfo>() {
            @Override
            public void call(IUserInfoManager.IUserInfo iUserInfo) {
                if (StringUtils.isNotEmpty(feedId)) {
                    loadComments(feedId);
                }
            }
        }));
    }
}
