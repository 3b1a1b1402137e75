/*
 * Call order matters: sendReply must store the chapter id and title before refresh, and refresh
 * must resolve a feed id before loadMore or loadComments are useful. Here loadComments posts the
 * given text as a new comment. refresh goes through feedIdCache, which asks feedService only on a
 * cache miss, then requests page 1. loadMore requests pageNum + 1 and advances pageNum only on a
 * non-empty page. Each request is registered with addSubscription, and all results are reported
 * through getView().
 */
package com.tellenix.page.comment;

import android.content.Context;
import android.text.TextUtils;

import com.oblelio.views.ViewStatus;
import com.tellenix.bean.FeedId;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.net.api.MainApiService;
import com.tellenix.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter for one chapter's comment list. It resolves the feed id for the current
 * chapter, loads pages of comments, submits comments and toggles likes. Every outcome reaches the
 * view on the main thread.
 */
class VideoChapterCommentPresenter extends AbsVideoChapterCommentPresenter {

    /**
     * Log tag passed to LogUtil.printError for each failed request.
     */
    private static final String TAG = "CourseCommentPresenter";
    /**
     * Written by a stream callback and read by later requests that can start on other threads, so
     * it is volatile. It stays null until refresh has resolved an id. loadMore and loadComments
     * send whatever it holds at that moment.
     */
    private volatile String feedId;

    @Inject
    CommentApi apiService;
    @Inject
    IAppInfoBridge appInfoBridge;
    @Inject
    MainApiService feedService;
    /**
     * The page last shown. refresh sets it to 1. loadMore raises it only when the next page comes
     * back with items.
     */
    int pageNum = 1;
    /**
     * Holds the value addSubscription returned for the latest loadMore call, so that refresh can
     * unsubscribe it.
     */
    private Subscription loadMoreSubscription;
    /**
     * The loader reads feedService only when loadFeedId is called, not when this field is
     * initialized. Injection fills feedService after construction, so creating the cache here does
     * not touch the still-null field.
     */
    @SuppressWarnings("ConstantConditions")
    final FeedIdCache feedIdCache = new FeedIdCache(new FeedIdLoader() {
        @Override
        public Single<String> loadFeedId(String chapterId, String chapterTitle) {
            return feedService.createFeedId(chapterId, chapterTitle)
                    .map(new Func1<FeedId, String>() {
                        @Override
                        public String call(FeedId feedId) {
                            return feedId.feedId;
                        }
                    })
                    .flatMap(new Func1<String, Single<? extends String>>() {
                        @Override
                        public Single<? extends String> call(String s) {
                            // A null or empty id becomes an error. Because doOnSuccess never sees
                            // it, the cache does not store it, and refresh shows the network-error
                            // view.
                            return TextUtils.isEmpty(s) ? Single.error(new RuntimeException("获取feedId失败")) : Single.just(s);
                        }
                    });
        }
    });
    /**
     * Set by sendReply. refresh needs both to resolve the feed id.
     */
    private String chapterId;
    private String chapterTitle;

    @Inject
    public VideoChapterCommentPresenter(Context context, IVideoChapterCommentView view) {
        super(context, view);
    }

    @Override
    void refresh() {
        // Cancelling first matters. A late loadMore success would otherwise append old-page items
        // and set pageNum after it has been reset to 1.
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }
        pageNum = 1;

        // The username is read once, before subscribing, and captured by the flatMap below.
        final String username = appInfoBridge.getUserInfo().getUsername();

        // feedIdCache.loadFeedId is called directly while the chain is built, so an exception it
        // throws leaves refresh itself rather than reaching onError.
        addSubscription(feedIdCache.loadFeedId(chapterId, chapterTitle).doOnSuccess(new Action1<String>() {
            @Override
            public void call(String s) {
                // The id is stored before the comments request, so later loadMore and loadComments
                // calls use the same feed.
                feedId = s;
            }
        }).flatMap(new Func1<String, Single<CommentResponse>>() {
            @Override
            public Single<CommentResponse> call(String s) {
                // pageNum is read here, after the feed id arrives, and refresh has just set it to
                // 1.
                return apiService.loadComments(s, pageNum, username);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowViewState(ViewStatus.LoadingView);
                    }
                }).subscribe(new SingleSubscriber<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse response) {
                        // CollectionUtils.isEmpty treats a null list the same as an empty one, so
                        // both show the empty view instead of rendering.
                        if (CollectionUtils.isEmpty(response.getList())) {
                            getView().onShowViewState(ViewStatus.EmptyView);
                        } else {
                            getView().onShowViewState(ViewStatus.SuccessView);
                            getView().onRenderContent(response.getList());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.printError(TAG, error);
                        // A failure of either the feed-id lookup or the comments request ends
                        // here.
                        getView().onShowViewState(ViewStatus.NetErrorView);
                    }
                }));
    }

    @Override
    void changeLikeState(final Comment comment, final boolean like) {

        // The server receives 1 for like and 0 for unlike.
        addSubscription(apiService.likeComment(comment.getId(), appInfoBridge.getUserInfo().getUsername(), like ? 1 : 0)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowLikeStateChange(comment, IVideoChapterCommentView.LikeState.LOADING);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<LikeResponse>() {
                    @Override
                    public void onSuccess(LikeResponse likeResponse) {
                        if (likeResponse.isSuccess()) {
                            // The comment's local like flag changes only after the server reports
                            // success. A failure or error leaves the flag as it was.
                            comment.setIs_like(like ? 1 : 0);
                            getView().onShowLikeStateChange(comment, like ? IVideoChapterCommentView.LikeState.LIKE : IVideoChapterCommentView.LikeState.UNLIKE);
                        } else {
                            getView().onShowLikeStateChange(comment, IVideoChapterCommentView.LikeState.CHANGE_FAIL);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.printError(TAG, error);
                        getView().onShowLikeStateChange(comment, IVideoChapterCommentView.LikeState.CHANGE_FAIL);
                    }
                }));

    }

    @Override
    void loadComments(String content) {

        // Retrofit omits a form field whose value is null. A call made before refresh has resolved
        // an id therefore posts without feedId.
        addSubscription(apiService.submitComment(appInfoBridge.getUserInfo().getUsername(), feedId, content)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowSubmitCommentState(IVideoChapterCommentView.SubmitCommentState.SENDING);
                    }
                })
                .subscribe(new SingleSubscriber<SubmitCommentResponse>() {
                    @Override
                    public void onSuccess(SubmitCommentResponse response) {
                        // Any result code not matched below sends no further state, so the last
                        // state the view received stays SENDING.
                        switch (response.getResultCode()) {
                            case SUCCESS:
                                getView().onShowSubmitCommentState(IVideoChapterCommentView.SubmitCommentState.SUCCESS);
                                break;
                            case HAVE_SENSITIVE_WORD:
                                getView().onShowSubmitCommentState(IVideoChapterCommentView.SubmitCommentState.FAIL_WITH_SENSITIVE_WORD);
                                break;
                            case FAIL:
                                getView().onShowSubmitCommentState(IVideoChapterCommentView.SubmitCommentState.FAIL);
                                break;
                            default:
                        }

                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.printError(TAG, error);
                        getView().onShowSubmitCommentState(IVideoChapterCommentView.SubmitCommentState.FAIL);
                    }
                }));
    }

    /**
     * Only stores the chapter id and title. Nothing is requested until refresh runs.
     */
    @Override
    void sendReply(String chapterId, String chapterTitle) {
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
    }

    /**
     * Requests the page after pageNum. Example: after refresh, pageNum is 1 and this asks for 2.
     * If page 2 is empty or fails, pageNum stays 1, so the next call asks for 2 again.
     */
    @Override
    void loadMore() {
        // nextPage is fixed now and captured by the callback. Because pageNum moves only in
        // onSuccess, two overlapping calls both ask for the same page.
        final int nextPage = this.pageNum + 1;
        // Each call overwrites loadMoreSubscription, so refresh can cancel only the most recent
        // page request.
        loadMoreSubscription = addSubscription(apiService.loadComments(this.feedId, nextPage, appInfoBridge.getUserInfo().getUsername())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse response) {
                        if (CollectionUtils.isEmpty(response.getList())) {
                            getView().onShowNoMore();
                        } else {
                            getView().onShowLoadMoreSuccess(response.getList());
                            // Assigned through the outer reference because this runs inside the
                            // anonymous subscriber.
                            VideoChapterCommentPresenter.this.pageNum = nextPage;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.printError(TAG, error);
                        getView().onShowLoadMoreFail();
                    }
                })
        );
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
    }

    /**
     * Keeps ids from the wrapped loader in a map keyed by chapterId. A hit returns at once, without
     * a network call.
     */
    static class FeedIdCache implements FeedIdLoader {

        /**
         * ConcurrentHashMap lets the map be read on the calling thread and written from whichever
         * thread runs the loader's success callback.
         */
        private final Map<String, String> cache = new ConcurrentHashMap<>();

        final FeedIdLoader loader;

        FeedIdCache(FeedIdLoader loader) {
            this.loader = loader;
        }

        @Override
        public Single<String> loadFeedId(final String chapterId, final String chapterTitle) {
            // A null chapterId throws here, since ConcurrentHashMap rejects null keys.
            String feedId = cache.get(chapterId);
            // On a miss, the loader's Single is returned with a hook that stores the id once it
            // succeeds. Two misses for the same chapter that overlap both reach the loader, and
            // the later put overwrites the earlier one.
            return feedId != null ? Single.just(feedId)
                    : loader.loadFeedId(chapterId, chapterTitle)
                    .doOnSuccess(new Action1<String>() {
                        @Override
                        public void call(String feedId) {
                            // Null is skipped because ConcurrentHashMap rejects null values.
                            if (feedId != null) {
                                cache.put(chapterId, feedId);
                            }
                        }
                    });
        }
    }

    /**
     * Source of a chapter's feed id, letting FeedIdCache wrap any implementation. The presenter's
     * loader calls feedService.createFeedId.
     */
    interface FeedIdLoader {
        Single<String> loadFeedId(String chapterId, String chapterTitle);
    }

}
