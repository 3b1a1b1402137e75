/*
 * Shows the replies to one comment in a bottom sheet and lets the user post a reply or like and
 * unlike single replies. onCreate inflates the layout, binds the views with ButterKnife and calls
 * setupListeners, which starts the first load and wires the reload, send, like and back-key
 * handlers. loadReplies, submitComment and likeReply each call the injected CommentApi with the
 * current user's name. Each gets its result on the main thread and turns it into view changes
 * directly or through handleSubmitResult or updateLikeState. A successful reply reloads the list
 * and reports the comment, with its count raised by one, to the optional listener.
 */
package com.tellenix.page.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.util.CommonUtil;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.contract.widget.CommentEditLayout;
import com.sytatia.escode.R;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ReplyBottomDialog extends BottomSheetDialog {
    @BindView(R.id.comment_edit)
    CommentEditLayout commentEditLayout;
    @BindView(R.id.state_layout)
    StateFrameLayout mStateLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecycleView;
    /**
     * Created with the dialog and attached to the RecyclerView in setupListeners; each successful
     * load replaces its whole data set.
     */
    ReplyDetailAdapter adapter = new ReplyDetailAdapter();
    Comment comment;
    /**
     * Shared by all three requests: each of loadReplies, submitComment and likeReply unsubscribes
     * it if it is still active before storing its own, so a newer request drops the result of an
     * older one still running.
     */
    Subscription subscription;
    CommentApi commentService;
    IAppInfoBridge appInfoBridge;
    /**
     * Stays null until setUpdateListener is called; while it is null a successful reply leaves the
     * comment's count unchanged.
     */
    OnCommentUpdateListener updateListener;

    /**
     * comment and commentService must be non-null or Validate throws here; appInfoBridge is stored
     * as given and is dereferenced by every request to read the username.
     */
    public ReplyBottomDialog(@NonNull Context context, CommentApi
            commentService, Comment comment, IAppInfoBridge appInfoBridge) {
        super(context, R.style.Theme_AppCompat_Dialog);
        org.apache.commons.lang3.Validate.notNull(comment);
        org.apache.commons.lang3.Validate.notNull(commentService);
        org.apache.commons.lang3.Validate.notNull(commentService);
        this.commentService = commentService;
        this.comment = comment;
        this.appInfoBridge = appInfoBridge;
    }

    /**
     * Every step touches the bound views, so this must run after ButterKnife.bind; onCreate calls
     * it.
     */
    private void setupListeners() {
        loadReplies();
        mStateLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadReplies();
            }
        });

        commentEditLayout.setOnEditListener(new CommentEditLayout.OnEditListener() {
            @Override
            public boolean enableSend() {
                // Sending is allowed without any login check, unlike the fragment's comment box.
                return true;
            }

            @Override
            public void onSend(String text) {
                submitComment(text);
            }
        });

        // The layout manager is set before bindToRecyclerView so the adapter attaches to a
        // RecyclerView that can already lay out rows.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(mRecycleView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the like button reacts. The request flips the current flag: a liked reply
                // is sent as unlike (0) and an unliked one as like (1).
                if (view.getId() == R.id.tv_comments_like) {
                    Reply item = (Reply) adapter.getItem(position);
                    org.apache.commons.lang3.Validate.notNull(item);
                    likeReply(item, !item.isLike());
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the sheet and consumes the event; every other key returns false, so
                // default handling still applies.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * For LIKE and UNLIKE the reply object was already changed in likeReply. set() puts that same
     * instance back, and notifyItemChanged redraws only its row.
     */
    private void updateLikeState(Reply reply, LikeState likeState) {
        switch (likeState) {
            case LIKE:
            case UNLIKE: {
                int index = adapter.getData().indexOf(reply);
                adapter.getData().set(index, reply);
                adapter.notifyItemChanged(index);
                break;
            }
            case CHANGE_FAIL:
                // The flag is left unchanged on failure, so a liked reply, where an unlike was
                // attempted, gets the cancel-like message and an unliked one gets the like
                // message.
                ToastUtil.show(getContext(), (reply.isLike() ? "取消点赞" : "点赞") + "失败，请稍后重试");
                break;
            case LOADING:
                break;
        }
    }

    /**
     * Sends 1 for like or 0 for unlike together with the user's name. The local flag changes only
     * after the server reports success.
     */
    private void likeReply(Reply reply, final boolean isLike) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = commentService.likeComment(reply.id, appInfoBridge.getUserInfo().getUsername(), isLike
                ? 1 : 0)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // updateLikeState does nothing for LOADING, so the row shows no change
                        // while the request runs.
                        updateLikeState(reply, LikeState.LOADING);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<LikeResponse>() {
                    @Override
                    public void onSuccess(LikeResponse likeResponse) {
                        if (likeResponse.isSuccess()) {
                            // reply is the adapter's own item from getItem, so this edits the
                            // row's data in place.
                            reply.setIs_like(isLike ? 1 : 0);
                            updateLikeState(reply, isLike ? LikeState.LIKE : LikeState.UNLIKE);
                        } else {
                            updateLikeState(reply, LikeState.CHANGE_FAIL);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        updateLikeState(reply, LikeState.CHANGE_FAIL);
                    }
                });
    }

    /**
     * The edit layout's setSendFinish gets true only on SUCCESS and false for both kinds of
     * failure; SENDING does nothing.
     */
    private void handleSubmitResult(SubmitCommentState state, String text) {
        switch (state) {
            case SUCCESS:
                loadReplies();
                commentEditLayout.setSendFinish(true);
                if (updateListener != null) {
                    // Example: a comment showing 3 replies is reported back with count 4. The
                    // increment happens only when a listener exists.
                    comment.setCount(comment.getCount() + 1);
                    updateListener.onCommentUpdated(comment);
                }
                break;
            case FAIL:
                commentEditLayout.setSendFinish(false);
                Snackbar.make(mStateLayout, "评论失败，请稍后再试", Snackbar.LENGTH_LONG)
                        .setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry hands control back to the edit layout's resend.
                                commentEditLayout.resend();
                            }
                        }).show();
                break;
            case FAIL_WITH_SENSITIVE_WORD: {
                commentEditLayout.setSendFinish(false);
                Snackbar.make(mStateLayout, "评论失败,包含敏感词汇", Snackbar.LENGTH_LONG)
                        .setAction("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            }
            case SENDING:
                break;
        }
    }

    /**
     * Posts the reply using the comment's id and feed id plus the user's name. getResultCode never
     * returns null and has three values, so the switch always picks a branch.
     */
    private void submitComment(final String text) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = commentService.submitReply(comment.getId(), comment.getFeed_id(), text, appInfoBridge
                .getUserInfo().getUsername())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                }).subscribe(new SingleSubscriber<SubmitCommentResponse>() {
                    @Override
                    public void onSuccess(SubmitCommentResponse response) {
                        // 处理结果
                        switch (response.getResultCode()) {
                            case FAIL:
                                handleSubmitResult(SubmitCommentState.FAIL, text);
                                break;
                            case SUCCESS:
                                handleSubmitResult(SubmitCommentState.SUCCESS, text);
                                break;
                            case HAVE_SENSITIVE_WORD:
                                handleSubmitResult(SubmitCommentState.FAIL_WITH_SENSITIVE_WORD, text);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Network and parsing errors are handled like a FAIL code, so the retry
                        // Snackbar appears.
                        handleSubmitResult(SubmitCommentState.FAIL, text);
                    }
                });
    }


    /**
     * Fetches the replies for this comment; doOnSubscribe shows LOADING as soon as the request is
     * subscribed.
     */
    private void loadReplies() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = commentService.loadReplies(comment.getId(), appInfoBridge.getUserInfo().getUsername())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mStateLayout.showViewState(StateFrameLayout.ViewState.LOADING);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<ReplyResponse>() {
                    @Override
                    public void onSuccess(ReplyResponse replyResponse) {
                        // When the list passes CommonUtil.isSafeSize the rows are replaced.
                        // Otherwise the empty state with its message is shown and the adapter
                        // keeps its previous rows.
                        if (CommonUtil.isSafeSize(replyResponse.getList())) {
                            mStateLayout.showViewState(StateFrameLayout.ViewState.CONTENT);
                            adapter.setNewData(replyResponse.getList());

                        } else {
                            mStateLayout.showViewState(StateFrameLayout.ViewState.EMPTY, "还没有任何回复", null);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Any error shows NET_ERROR, whose reload listener calls loadReplies
                        // again.
                        mStateLayout.showViewState(StateFrameLayout.ViewState.NET_ERROR);
                    }
                });
    }

    /**
     * Must be called before a reply succeeds for the count increment to happen.
     */
    public void setUpdateListener(OnCommentUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window background transparent, so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // setContentView must come before ButterKnife.bind, and binding before setupListeners, or
        // the view fields are still null when used.
        setContentView(R.layout.reply_bottom_diaglog_fragment);
        ButterKnife.bind(this);
        setupListeners();
    }

    /**
     * Values passed to updateLikeState; LIKE and UNLIKE redraw the row, CHANGE_FAIL shows a toast.
     */
    enum LikeState {
        LOADING,
        LIKE,
        UNLIKE,
        CHANGE_FAIL
    }

    enum SubmitCommentState {
        SENDING,
        FAIL,
        FAIL_WITH_SENSITIVE_WORD,
        SUCCESS
    }

    /**
     * Receives the same Comment instance passed to the constructor, after its count was raised.
     */
    public interface OnCommentUpdateListener {
        void onCommentUpdated(Comment comment);
    }


}
