/*
 * Presenter behind the comment detail screen. It fetches comments for a feed page by page, toggles
 * likes and submits new comments through CommentApi, passing the current user's name from
 * appInfoBridge with each request. Results are observed on the main thread and turned into
 * ICommentDetailView calls. loadComments stores the feed id and resets paging, and loadMore and
 * submitComment then use that stored id, so loadComments must run first. The list also reloads
 * whenever the user-info stream emits once a feed id is known.
 */
package com.tellenix.page.comment;

import android.content.Context;

import com.oblelio.views.ViewStatus;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.util.LogUtil;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

class CommentDetailPresenter extends AbsCommentDetailPresenter {
    private static final String TAG = "CommentDetailPresenter";
    @Inject
    CommentApi apiService;
    @Inject
    IAppInfoBridge appInfoBridge;
    /**
     * Last page shown, counting from 1. loadComments resets it, and it advances only after a
     * non-empty next page arrives.
     */
    int currentPage = 1;
    private String feedId;
    /**
     * Kept so that loadComments can cancel a page request still in flight.
     */
    private Subscription loadMoreSubscription;

    @Inject
    public CommentDetailPresenter(Context context, ICommentDetailView iView) {
        super(context, iView);
    }

    @Override
    void loadMore() {
        // With currentPage 1 this asks for page 2. currentPage becomes 2 only if that page has
        // items, so a failed or empty request can be retried with the same number.
        final int nextPage = currentPage + 1;
        loadMoreSubscription = addSubscription(apiService.loadComments(feedId, nextPage, appInfoBridge.getUserInfo().getUsername())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse value) {
                        handleCommentList(value);
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.e(TAG, error);
                        getView().onShowLoadMoreFail();
                    }

                    private void handleCommentList(CommentResponse value) {
                        // An empty or null list ends paging, and currentPage stays as it was.
                        if (CollectionUtils.isEmpty(value.getList())) {
                            getView().onShowNoMore();
                        } else {
                            getView().onShowLoadMoreSuccess(value.getList());
                            currentPage=nextPage;
                        }
                    }

                }));
    }

    @Override
    void changeLikeState(final Comment comment, final boolean like) {
        addSubscription(apiService.likeComment(comment.getId(), appInfoBridge.getUserInfo().getUsername(), like ? 1 : 0)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowLikeStateChange(comment,ICommentDetailView.LikeState.LOADING);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<LikeResponse>() {

                    @Override
                    public void onSuccess(LikeResponse value) {
                        handleLikeResponse(value);
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.e(TAG, error);
                        getView().onShowLikeStateChange(comment, ICommentDetailView.LikeState.CHANGE_FAIL);
                    }

                    private void handleLikeResponse(LikeResponse value) {
                        if (value.isSuccess()) {
                            // The local comment changes only after the server accepts. setIs_like
                            // moves like_count with it; for example, 3 likes become 4 when liking
                            // succeeds.
                            comment.setIs_like(like ? 1 : 0);
                            getView().onShowLikeStateChange(comment, like ? ICommentDetailView.LikeState.LIKE : ICommentDetailView.LikeState.UNLIKE);
                        } else {
                            getView().onShowLikeStateChange(comment, ICommentDetailView.LikeState.CHANGE_FAIL);
                        }
                    }

                }));
    }

    @Override
    void loadComments(String feedId) {
        // Cancelling first stops a late page from the old paging being appended to the list that
        // this call replaces.
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }
        currentPage=1;
        // Stored for loadMore, submitComment and the user-info reload, which take no id of their
        // own.
        this.feedId=feedId;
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
                    public void onSuccess(CommentResponse value) {
                        handleCommentList(value);
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.e(TAG, error);
                        getView().onShowViewState(ViewStatus.NetErrorView);
                    }

                    private void handleCommentList(CommentResponse value) {
                        if (CollectionUtils.isEmpty(value.getList())) {
                            // An empty first page shows the empty state and does not touch the
                            // adapter's existing data.
                            getView().onShowViewState(ViewStatus.EmptyView);
                        } else {
                            getView().onShowViewState(ViewStatus.SuccessView);
                            getView().onRenderContent(value.getList());
                        }
                    }

                }));
    }

    @Override
    void submitComment(String content) {
        addSubscription(apiService.submitComment(appInfoBridge.getUserInfo().getUsername(), feedId, content)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowSubmitCommentState(ICommentDetailView.SubmitCommentState.SENDING);
                    }
                })
                .subscribe(new SingleSubscriber<SubmitCommentResponse>() {
                    @Override
                    public void onSuccess(SubmitCommentResponse value) {
                        handleSubmitResponse(value);
                    }

                    private void handleSubmitResponse(SubmitCommentResponse value) {
                        // Each known result code maps to one view state; a code with no case here
                        // produces no callback after SENDING.
                        switch (value.getResultCode()) {
                            case SUCCESS:
                                getView().onShowSubmitCommentState(ICommentDetailView.SubmitCommentState.SUCCESS);
                                break;
                            case FAIL:
                                getView().onShowSubmitCommentState(ICommentDetailView.SubmitCommentState.FAIL);
                                break;
                            case HAVE_SENSITIVE_WORD:
                                getView().onShowSubmitCommentState(ICommentDetailView.SubmitCommentState.FAIL_WITH_SENSITIVE_WORD);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.e(TAG, error);
                        getView().onShowSubmitCommentState(ICommentDetailView.SubmitCommentState.FAIL);
                    }

                }));
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Reload the comments whenever the user info changes
        addSubscription(appInfoBridge.observeUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IUserInfoManager.IUserInfo>() {
            @Override
            public void call(IUserInfoManager.IUserInfo iUserInfo) {
                // Skips emissions that arrive before the first loadComments has stored a feed id.
                if (StringUtils.isNotEmpty(feedId)) {
                    loadComments(feedId);
                }
            }
        }));
    }
}
