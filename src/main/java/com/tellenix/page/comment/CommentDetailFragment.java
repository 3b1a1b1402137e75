/*
 * Fragment showing a feed's comments, with pull-to-refresh, paged loading, like toggling, a reply
 * dialog per comment and a box for sending a new comment. Dagger injects the presenter, API and
 * app-info bridge when the base class asks for a presenter. User actions call the presenter, which
 * reports back through the ICommentDetailView callbacks; these update the adapter, the
 * ChangingFaces2 state view and the edit box. The feed id comes from the fragment arguments set by
 * newInstance, and each full reload calls presenter.loadComments with that id.
 */
package com.tellenix.page.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.contract.widget.CommentEditLayout;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.tellenix.global.UserInfoManager;
import com.tellenix.ui.dialog.RemindLoginDialog;
import com.sytatia.escode.R;

import org.apache.commons.lang3.Validate;

import java.util.List;

import javax.inject.Inject;

public class CommentDetailFragment extends BaseViewFragment implements ICommentDetailView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefresh)
    ESSwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.mChangeFaces)
    ChangingFaces2 mChangeFaces;
    @BindView(R.id.commentEditLayout)
    CommentEditLayout commentEditLayout;

    /**
     * Used here only to hand to ReplyBottomDialog; list loading goes through the presenter.
     */
    @Inject
    CommentApi apiService;

    @Inject
    AbsCommentDetailPresenter presenter;

    @Inject
    IAppInfoBridge appInfoBridge;

    /**
     * Read from the arguments in onCreate, so it is set before onViewCreated first loads comments.
     */
    String feedId;

    private Unbinder unbinder;

    /**
     * An adapter binds to one RecyclerView only, so a new one is made when the view is destroyed;
     * onViewCreated loads the comments again.
     */
    private CommentDetailAdapter adapter = new CommentDetailAdapter();

    /**
     * Use this instead of the constructor. The id travels in the arguments bundle, which is
     * restored when the fragment is re-created, and a null id is rejected at once.
     */
    public static CommentDetailFragment newInstance(String feedId) {
        Validate.notNull((Object) feedId);
        Bundle args = new Bundle();
        args.putString("feed_id", feedId);
        CommentDetailFragment fragment = new CommentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Validate.notNull(getArguments());
        feedId = getArguments().getString("feed_id");
    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent component) {
        // Building the component injects apiService, presenter and appInfoBridge into this
        // fragment. presenter is non-null only after this call, and it is returned so that the
        // base class uses the same instance.
        CommentDetailComponentImpl.builder()
                .appComponent(component)
                .commentDetailModule(new CommentDetailModule(this))
                .build()
                .inject(this);
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_detail_fragment, container, false);
        unbinder=ButterKnife.bind(this,view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Binding attaches the adapter to this view; the adapter is replaced in onDestroyView so
        // that the next view gets a fresh one.
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setClickListener(new CommentDetailAdapter.OnReplyClickListener() {
            @Override
            public void onCommentClick(Comment comment) {
                ReplyBottomDialog replyBottomDialog=new ReplyBottomDialog(requireContext(),apiService,comment,appInfoBridge);
                replyBottomDialog.show();
                // The window changes are applied after show(). The decor padding is cleared, and
                // the window is stretched to full width and pinned to the bottom so it sits like a
                // bottom sheet.
                Window window = replyBottomDialog.getWindow();
                if (replyBottomDialog != null && window != null) {
                    View decorView = window.getDecorView();
                    decorView.setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    if (layoutParams != null) {
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        window.setAttributes(layoutParams);
                    }
                }
                replyBottomDialog.setUpdateListener(new ReplyBottomDialog.OnCommentUpdateListener() {
                    @Override
                    public void onCommentUpdated(Comment comment) {
                        // indexOf uses Comment.equals, which Comment does not override, so the row
                        // is found only when the dialog passes back the same instance; otherwise
                        // nothing is updated.
                        int index=adapter.getData().indexOf(comment);
                        if (index >= 0) {
                            adapter.getData().set(index,comment);
                            adapter.notifyItemChanged(index);
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the bound fields are not used again until onCreateView binds
        // the next view.
        unbinder.unbind();
        adapter = new CommentDetailAdapter();
    }

    @Override
    public void onRenderContent(List<Comment> comments) {
        adapter.setNewData(comments);
        // Posting the scroll waits until the new data has been laid out, so a reload shows the
        // list from the top.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onShowLikeStateChange(Comment comment, LikeState state) {
        // LOADING has no case, so the row stays unchanged while the request runs.
        switch (state) {
            case LIKE:
            case UNLIKE:
                ///更新界面
                int index = adapter.getData().indexOf(comment);
                if (index >= 0) {
                    adapter.getData().set(index, comment);
                    adapter.notifyItemChanged(index);
                }
                break;
            case CHANGE_FAIL:
                // The flag is not changed on failure, so it still shows the state before the
                // attempt. A liked comment reports that unliking failed, and an unliked one
                // reports that liking failed.
                ToastUtil.show(requireContext(), (comment.isLike() ? "取消点赞" : "点赞") + "失败，请稍后重试");
                break;
        }
    }

    @Override
    public void onShowLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void onShowLoadMoreSuccess(List<Comment> comments) {
        // New items are appended, and the load-more footer is reset so the next page can be
        // requested.
        adapter.addData(comments);
        adapter.loadMoreComplete();
    }

    @Override
    public void onShowNoMore() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onShowSubmitCommentState(SubmitCommentState state) {
        switch (state){
            case SUCCESS:
                // A full reload brings in the new comment and resets paging to the first page.
                presenter.loadComments(feedId);
                commentEditLayout.setSendFinish(true);
                break;
            case FAIL:
                commentEditLayout.setSendFinish(false);
                // Retry asks the edit box to resend its last content, which goes back through
                // onSend.
                Snackbar.make(mChangeFaces, "评论失败，请稍后再试", Snackbar.LENGTH_LONG).setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentEditLayout.resend();
                    }
                }).show();
                break;
            case FAIL_WITH_SENSITIVE_WORD:
                commentEditLayout.setSendFinish(false);
                // The action has no body, so tapping it only dismisses the Snackbar.
                Snackbar.make(mChangeFaces, "评论失败,包含敏感词汇", Snackbar.LENGTH_LONG).setAction("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }

    @Override
    public void onShowViewState(ViewStatus viewStatus) {
        mChangeFaces.setViewStatus(viewStatus);
        // The refresh spinner shows only while loading. The edit box shows only on the empty or
        // success state, so no comment can be typed over a loading or error screen.
        mSwipeRefresh.setRefreshing(viewStatus == ViewStatus.LoadingView);
        commentEditLayout.setVisibility(viewStatus==ViewStatus.EmptyView||viewStatus==ViewStatus.SuccessView?View.VISIBLE: View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Also stores feedId in the presenter, which loadMore and submitComment use afterwards.
        presenter.loadComments(feedId);

        commentEditLayout.setOnEditListener(new CommentEditLayout.OnEditListener() {
            @Override
            public boolean enableSend() {
                // Returning false stops the send; a logged-out user gets the login dialog instead.
                boolean loginStatus = UserInfoManager.getInstance(requireContext()).isLoggedIn();
                if (!loginStatus) {
                    RemindLoginDialog.newInstance().show(getChildFragmentManager(), "login");
                }
                return loginStatus;
            }

            @Override
            public void onSend(String content) {
                presenter.submitComment(content);
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadComments(feedId);
            }
        });

        // The load-more listener is tied to mRecyclerView. presenter.loadMore answers through
        // onShowLoadMoreSuccess, onShowLoadMoreFail or onShowNoMore.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        }, mRecyclerView);

        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                presenter.loadComments(feedId);
            }
        });

        // Turns load-more off when the current items do not fill the screen, so a short list does
        // not request a page by itself.
        adapter.disableLoadMoreIfNotFullPage();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the like view is handled; other child clicks are ignored.
                if (view.getId() == R.id.tv_comments_like) {
                    if (!UserInfoManager.getInstance(requireContext()).isLoggedIn()) {
                        RemindLoginDialog.newInstance().show(getChildFragmentManager(), "login");
                    } else {
                        Comment comment = (Comment) adapter.getItem(position);
                        Validate.notNull(comment);
                        // Requests the opposite of the current flag. The comment's flag and count
                        // change only when the presenter gets a successful response.
                        presenter.changeLikeState(comment, !comment.isLike());
                    }
                }
            }
        });

    }

}
