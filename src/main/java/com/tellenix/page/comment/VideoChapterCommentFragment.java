/*
 * Shows a video chapter's comment list with pull-to-refresh, paging, likes and a comment box, and
 * opens ReplyBottomDialog for a tapped comment. onCreatePresenter injects the presenter, API and
 * app bridge and observes the activity's VideoClassViewModel, so each new chapter is handed to the
 * presenter and refreshes the list. User actions such as refresh, load more, reload, send and like
 * go to the presenter. The presenter reports back through the IVideoChapterCommentView callbacks,
 * which update the adapter, the ChangingFaces2 state view and the edit bar. Sending and liking
 * check login first and show RemindLoginDialog when the user is logged out.
 */
package com.tellenix.page.comment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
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
import com.tellenix.bean.VideoClass;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.contract.widget.CommentEditLayout;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.tellenix.global.UserInfoManager;
import com.tellenix.page.videoclass.VideoClassViewModel;
import com.tellenix.ui.dialog.RemindLoginDialog;
import com.tellenix.util.dimen.DensityUtil;
import com.sytatia.escode.R;

import java.util.List;

import javax.inject.Inject;

public class VideoChapterCommentFragment extends BaseViewFragment implements IVideoChapterCommentView {

    private static final String TAG = "CourseCommentFragment";

    @Inject
    AbsVideoChapterCommentPresenter presenter;

    @Inject
    CommentApi apiService;

    @Inject
    IAppInfoBridge appInfoBridge;

    /**
     * Created once per fragment, so it outlives view recreation and is rebound to each new
     * RecyclerView in onCreateView.
     */
    private final VideoCommentAdapter adapter = new VideoCommentAdapter();
    @BindView(R.id.rc_item_comment)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    ESSwipeRefreshLayout refreshLayout;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces;
    @BindView(R.id.comment_edit)
    CommentEditLayout commentEditLayout;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound views.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {
        // inject(this) is what sets presenter, apiService and appInfoBridge, so it must run before
        // presenter is returned.
        VideoChapterCommentComponentImpl.builder()
                .appComponent(appComponent)
                .videoChapterCommentModule(new VideoChapterCommentModule(this))
                .build()
                .inject(this);

        // The fragment is the lifecycle owner, so it receives the current chapter when it starts
        // and each later change while it is started.
        ViewModelProviders.of(requireActivity())
                .get(VideoClassViewModel.class)
                .chapterLiveData
                .observe(this, new Observer<VideoClass.Chapter>() {
                    @Override
                    public void onChanged(@Nullable VideoClass.Chapter chapter) {
                        // Null chapters are ignored. Otherwise the presenter gets the chapter's id
                        // and title before refresh is called.
                        if (null != chapter) {
                            presenter.sendReply(chapter.chapterId, chapter.title);
                            presenter.refresh();
                        }
                    }
                });

        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The layout manager is set before bindToRecyclerView, as in the dialog.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.bindToRecyclerView(mRecyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so the fragment keeps no views once its view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onRenderContent(List<Comment> comments) {
        adapter.setNewData(comments);
    }

    @Override
    public void onShowLikeStateChange(Comment comment, LikeState likeState) {
        switch (likeState) {
            case LIKE:
            case UNLIKE: {/*刷新点赞状态*/
                int index = adapter.getData().indexOf(comment);
                // A comment no longer in the list, for example after a refresh replaced the data,
                // gives index -1 and is skipped.
                if (index >= 0) {
                    adapter.getData().set(index, comment);
                    adapter.notifyItemChanged(index);
                }
                break;
            }
            case CHANGE_FAIL:
                // The flag is unchanged on failure, so a liked comment gets the cancel-like
                // message and an unliked one gets the like message.
                ToastUtil.show(requireContext(), (comment.isLike() ? "取消点赞" : "点赞") + "失败，请稍后重试");
                break;

            case LOADING:
                break;
        }
    }

    @Override
    public void onShowLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void onShowLoadMoreSuccess(List<Comment> data) {
        // New rows are appended first, then loadMoreComplete lets the adapter request the next
        // page.
        adapter.addData(data);
        adapter.loadMoreComplete();
    }

    @Override
    public void onShowNoMore() {
        // Ends paging; the adapter stops asking for more pages.
        adapter.loadMoreEnd();
    }

    @Override
    public void onShowSubmitCommentState(SubmitCommentState state) {
        // The keyboard is hidden for every state, SENDING included.
        DensityUtil.hideKeyboard(requireActivity());
        switch (state) {
            case SUCCESS:
                // A successful post refreshes the whole list rather than inserting a row.
                presenter.refresh();
                commentEditLayout.setSendFinish(true);
                break;
            case FAIL:
                commentEditLayout.setSendFinish(false);
                Snackbar.make(mChangeFaces, "评论失败，请稍后再试", Snackbar.LENGTH_LONG)
                        .setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commentEditLayout.resend();
                            }
                        }).show();
                break;
            case SENDING:
                break;
            case FAIL_WITH_SENSITIVE_WORD: {
                commentEditLayout.setSendFinish(false);
                Snackbar.make(mChangeFaces, "评论失败,包含敏感词汇", Snackbar.LENGTH_LONG)
                        .setAction("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            }
        }
    }

    @Override
    public void onShowViewState(ViewStatus viewStatus) {
        mChangeFaces.setViewStatus(viewStatus);
        // The pull-to-refresh spinner shows only while the state is LoadingView.
        refreshLayout.setRefreshing(viewStatus == ViewStatus.LoadingView);
        // The edit bar shows only for SuccessView or EmptyView, so users can comment on a chapter
        // with no comments but not while loading or on error.
        commentEditLayout.setVisibility(viewStatus == ViewStatus.SuccessView | viewStatus == ViewStatus.EmptyView
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commentEditLayout.setOnEditListener(new CommentEditLayout.OnEditListener() {
            @Override
            public boolean enableSend() {
                // A logged-out user gets the login dialog and sending is refused.
                boolean isLogin = UserInfoManager.getInstance(requireContext()).isLoggedIn();
                if (!isLogin) {
                    RemindLoginDialog.newInstance().show(getChildFragmentManager(), "login");
                }
                return isLogin;
            }

            @Override
            public void onSend(String str) {
                // The typed text is passed to presenter.loadComments.
                presenter.loadComments(str);
            }
        });
        commentEditLayout.setHintMessage("");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        // Load-more is enabled here; disableLoadMoreIfNotFullPage below keeps it from firing when
        // the rows do not fill the list.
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
                presenter.refresh();
            }
        });
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_comments_like) {
                    // Liking needs a login; otherwise only the login dialog appears.
                    boolean isLogin = UserInfoManager.getInstance(requireContext()).isLoggedIn();
                    if (!isLogin) {
                        RemindLoginDialog.newInstance().show(getChildFragmentManager(), "login");
                    } else {
                        Comment item = (Comment) adapter.getItem(position);
                        org.apache.commons.lang3.Validate.notNull(item);
                        // Requests the opposite of the comment's current like flag.
                        presenter.changeLikeState(item, !item.isLike());
                    }
                }
            }
        });
        adapter.setListener(new VideoCommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(Comment model) {
                // The dialog gets the injected API and bridge and the tapped Comment instance
                // itself, so its count update changes the object the adapter holds.
                ReplyBottomDialog replyBottomDialog = new ReplyBottomDialog(requireContext(), apiService,
                        model, appInfoBridge);
                // show() comes first; the window is then made full width, wrap height and placed
                // at the bottom centre.
                replyBottomDialog.show();
                Window window = replyBottomDialog.getWindow();
                if (replyBottomDialog != null && window != null) {
                    // Zero decor padding lets the sheet reach the screen edges.
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    if (layoutParams != null) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        window.setAttributes(layoutParams);
                    }
                }

                replyBottomDialog.setUpdateListener(new ReplyBottomDialog.OnCommentUpdateListener() {
                    @Override
                    public void onCommentUpdated(Comment comment) {
                        // The dialog passes back the same object it was given; if the list was
                        // reloaded meanwhile, indexOf gives -1 and nothing is redrawn.
                        int index = adapter.getData().indexOf(comment);
                        if (index >= 0) {
                            adapter.getData().set(index, comment);
                            adapter.notifyItemChanged(index);
                        }
                    }
                });
            }
        });
    }
}
