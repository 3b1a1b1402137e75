/*
 * Shows the comment list for one feed and hands all loading, paging, liking and posting to the
 * injected presenter, then redraws from its callbacks. onCreate reads the feed id and the comment
 * flag from the arguments, and onCreatePresenter injects the dependencies. onCreateView binds the
 * views and the adapter, and onViewCreated starts the first load and wires the input box, refresh,
 * load-more, reload, like and reply handlers. Results come back through the ICourseCommentView
 * methods, which update the adapter, the status layer, the refresh spinner and the comment box.
 * When mCouldSubmitComment is false, the input box is hidden and reply dialogs are blocked.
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
import com.tellenix.util.dimen.DensityUtil;

import org.apache.commons.lang3.Validate;

import java.util.List;

import javax.inject.Inject;

/**
 * 课程评论页面
 */
public class CourseCommentFragment extends BaseViewFragment implements ICourseCommentView {

    private static final String TAG = "CourseCommentFragment";

    /**
     * Filled by the inject call in onCreatePresenter. apiService and appInfoBridge are only passed
     * on to the reply dialog here; the presenter drives everything else.
     */
    @Inject
    CommentApi apiService;
    @Inject
    IAppInfoBridge appInfoBridge;
    @Inject
    AbsCourseCommentPresenter presenter;

    /**
     * Returned by ButterKnife in onCreateView and released in onDestroyView; after that the bound
     * view fields must not be touched.
     */
    Unbinder unbinder;

    @BindView(R.id.rcv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    ESSwipeRefreshLayout refreshLayout;
    @BindView(R.id.commentEditLayout)
    CommentEditLayout commentEditLayout;
    @BindView(R.id.content_fl)
    ChangingFaces2 mChangeFaces;

    /**
     * Created with the fragment and replaced on every onDestroyView, so each new view hierarchy
     * gets an adapter that is not yet bound to any RecyclerView.
     */
    private CommentListAdapter adapter = new CommentListAdapter();
    /**
     * Feed whose comments are shown. It is read once in onCreate and passed on every full reload.
     */
    private String mFeedId;
    private boolean mCouldSubmitComment;

    public CourseCommentFragment() {
    }

    /**
     * Stores feedId and canComment under the keys that onCreate reads back. The fragment expects
     * to be created this way, because onCreate rejects missing arguments.
     */
    public static CourseCommentFragment newInstance(String feedId, String protectLevel, boolean canComment) {
        Bundle args = new Bundle();
        args.putString("feed_id", feedId);
        args.putBoolean("can_comment",canComment);
        CourseCommentFragment fragment = new CourseCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Validate.notNull throws NullPointerException when no arguments were set. A fragment
        // built with the bare constructor therefore fails here, not later with a null feed id.
        Validate.notNull(getArguments());
        mFeedId = getArguments().getString("feed_id");
        // The default of true applies only when the key is absent; newInstance always writes it.
        mCouldSubmitComment = getArguments().getBoolean("can_comment",true);
    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull final AppComponent appComponent) {
        // Injection must finish before the return, because the presenter field stays null until
        // this component fills it. The module receives this fragment as the view.
        CourseCommentComponentImpl.builder()
                .appComponent(appComponent)
                .courseCommentModule(new CourseCommentModule(this))
                .build().inject(this);
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_comment, container, false);
        // Binds the @BindView fields, so nothing may touch them before this line.
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // bindToRecyclerView attaches the adapter to the list. The load-more listener set later is
        // tied to the same RecyclerView.
        adapter.bindToRecyclerView(mRecyclerView);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The old adapter stays bound to the destroyed RecyclerView and holds the old rows. The
        // new one is bound in the next onCreateView, and its listeners are registered again in
        // onViewCreated, which also starts a fresh load.
        adapter = new CommentListAdapter();
    }

    @Override
    public void onRenderContent(List<Comment> comments) {
        // setNewData replaces the whole list, as needed for page 1 of a reload.
        adapter.setNewData(comments);
    }

    @Override
    public void onShowLikeStateChange(Comment comment, LikeState state) {
        switch (state) {
            case LOADING:
                // No pending indicator is shown while a like request is in flight.
                break;
            case LIKE:
            case UNLIKE:
                // Finds the row with indexOf, which uses Comment.equals. The presenter passes back
                // the same object it got from this list, already updated. If a reload replaced the
                // list meanwhile, no row matches and nothing is redrawn.
                int position = adapter.getData().indexOf(comment);
                if (position >= 0) {
                    adapter.getData().set(position, comment);
                    adapter.notifyItemChanged(position);
                }
                break;
            case CHANGE_FAIL:
                // The comment's flag is unchanged after a failure, so it tells which action
                // failed. A comment that is still liked means an unlike was attempted, which gives
                // the first text.
                ToastUtil.show(requireContext(), new StringBuilder().append(comment.isLike() ? "取消点赞" : "点赞")
                        .append("失败，请稍后重试").toString());
                break;
        }
    }

    @Override
    public void onShowLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void onShowLoadMoreSuccess(List<Comment> comments) {
        // Rows are appended after the existing ones before the footer is reset, so the next scroll
        // to the end can request another page.
        adapter.addData(comments);
        adapter.loadMoreComplete();
    }

    @Override
    public void onShowNoMore() {
        // Ends paging. The presenter calls this when the next page comes back empty.
        adapter.loadMoreEnd();
    }

    @Override
    public void onShowSubmitCommentState(SubmitCommentState state) {
        // Runs for every state, SENDING included, so the keyboard closes as soon as a send starts.
        DensityUtil.hideKeyboard(requireActivity());
        switch (state) {
            case SENDING:
                break;
            case FAIL:
                // Tells the edit layout that the send did not succeed. The snackbar action then
                // calls resend on that layout.
                commentEditLayout.setSendFinish(false);
                Snackbar.make(mChangeFaces, "评论失败，请稍后再试", Snackbar.LENGTH_LONG)
                        .setAction("重试",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commentEditLayout.resend();
                                    }
                                }).show();
                break;
            case FAIL_WITH_SENSITIVE_WORD:
                // Reported the same way as FAIL, but with no retry; the snackbar action only
                // dismisses it.
                commentEditLayout.setSendFinish(false);
                Snackbar.make(mChangeFaces, "评论失败,包含敏感词汇", Snackbar.LENGTH_LONG)
                        .setAction("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case SUCCESS:
                // A successful post reloads from page 1 rather than inserting the new comment
                // locally, so paging starts over.
                presenter.loadComments(mFeedId);
                commentEditLayout.setSendFinish(true);
                break;

        }
    }

    @Override
    public void onShowViewState(ViewStatus viewStatus) {
        mChangeFaces.setViewStatus(viewStatus);
        // The pull-to-refresh spinner follows LoadingView alone. Any result status stops it,
        // whether the load started from a swipe, a reload tap or a post.
        refreshLayout.setRefreshing(viewStatus == ViewStatus.LoadingView);
        // The box shows only when commenting is allowed and the status is EmptyView or
        // SuccessView. For example, with can_comment true, EmptyView shows it so a first comment
        // can be posted, while LoadingView or NetErrorView hides it.
        commentEditLayout.setVisibility(!mCouldSubmitComment || (viewStatus != ViewStatus.EmptyView && viewStatus != ViewStatus.SuccessView) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // First load for this view. The presenter also stores the feed id here, and load-more and
        // submit reuse it.
        presenter.loadComments(mFeedId);
        // 评论输入框
        commentEditLayout.setOnEditListener(new CommentEditLayout.OnEditListener() {
            @Override
            public boolean enableSend() {
                // Sending is refused for logged-out users: the login dialog is shown and false is
                // returned to the edit layout.
                boolean loginState = UserInfoManager.getInstance(requireContext()).isLoggedIn();
                if (!loginState) {
                    RemindLoginDialog.newInstance().show(getChildFragmentManager(), "login");
                }
                return loginState;
            }

            @Override
            public void onSend(String content) {
                presenter.submitComment(content);
            }
        });
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts from page 1 and cancels any load-more still in flight.
                presenter.loadComments(mFeedId);
            }
        });

        // 加载更多
        adapter.setEnableLoadMore(true);
        // The presenter requests the page after the last one shown. It reports back through
        // onShowLoadMoreSuccess, onShowLoadMoreFail or onShowNoMore, which reset this footer.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreComments();
            }
        }, mRecyclerView);

        // 当空视图，加载失败视图 点击屏幕重新加载数据
        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                // Any tapped status, empty or error, triggers the same full reload.
                presenter.loadComments(mFeedId);
            }
        });

        // 设置是否禁用上拉加载更多
        adapter.disableLoadMoreIfNotFullPage();

        //点赞/灭赞
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_comments_like:
                        // Liking needs a login; otherwise the login dialog appears and no request
                        // is made.
                        if (UserInfoManager.getInstance(requireContext()).isLoggedIn()) {
                            Comment comment = (Comment) adapter.getItem(position);
                            // getItem returns null for a position outside the list, and
                            // Validate.notNull turns that into an exception here instead of a
                            // later null dereference.
                            Validate.notNull(comment);
                            // Requests the opposite of the current flag, so a liked comment is
                            // unliked.
                            presenter.likeComment(comment, !comment.isLike());
                        }else{
                            RemindLoginDialog.newInstance().show(getChildFragmentManager(), "login");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // 回复
        adapter.setClickListener(new CommentListAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(Comment comment) {
                // When commenting is off, tapping a comment opens nothing.
                if (mCouldSubmitComment) {
                    ReplyBottomDialog dialog = new ReplyBottomDialog(requireContext(), apiService, comment, appInfoBridge);
                    dialog.show();
                    Window window = dialog.getWindow();
                    if (dialog != null && window != null) {
                        //解决dialog内容居中问题
                        View decorView = window.getDecorView();
                        // The decor view's default padding would keep the content from reaching
                        // the screen edges.
                        decorView.setPadding(0, 0, 0, 0);
                        //dialog宽度铺满屏幕，高度自适应，显示在底部
                        android.view.WindowManager.LayoutParams attributes = window.getAttributes();
                        if (attributes != null) {
                            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
                            attributes.width = -1;
                            attributes.height = -2;
                            attributes.gravity = Gravity.BOTTOM | Gravity.CENTER;
                            window.setAttributes(attributes);
                        }
                    }
                    // Attached after show. An updated comment replaces its matching row, using the
                    // same indexOf lookup as like changes.
                    dialog.setUpdateListener(new ReplyBottomDialog.OnCommentUpdateListener() {
                        @Override
                        public void onCommentUpdated(Comment newComment) {
                            int position = adapter.getData().indexOf(newComment);
                            if (position >= 0) {
                                adapter.getData().set(position, newComment);
                                adapter.notifyItemChanged(position);
                            }
                        }
                    });
                }
            }
        });

    }


}
