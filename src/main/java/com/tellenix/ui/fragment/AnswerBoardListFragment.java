/*
 * Shows a paged, pull-to-refresh list of answer-board feeds, filtered by a question type from the
 * arguments and by an optional chapter pair. Views are bound and the first load starts only when
 * onUserHintVisible runs, not when the view is created. loadDataAndRender fetches page one into
 * the shared feed list, which the adapter also holds. loadMoreDataAndRender appends later pages on
 * the adapter's load-more callback, and both methods advance the shared mPageNum counter. Choosing
 * or clearing a chapter in the selection dialog resets paging and reloads, and the screening bar
 * above the list is shown or hidden with a height animation.
 */
package com.tellenix.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.ChangingFaces2;
import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.func.answerboard.AnswerBoardChapterSelectDialog;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.adapter.AnswerFeedAdapter;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.dimen.DensityUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**答疑板目录页
 */

public class AnswerBoardListFragment extends LazyBaseFragment {

    private String TAG = AnswerBoardListFragment.class.getSimpleName();

    /**问题的类型
     */
    private int type = -1;

    public static final String EXTRA_QUESTION_TYPE = "extra_question_type";


    @BindView(R.id.change_faces)
    ChangingFaces2 mChangeFaces;

    @BindView(R.id.swiperefreshlayout)
    BaseSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_select)
    RelativeLayout mSelectedLayout;

    @BindView(R.id.tv_selected_class)
    TextView tvSelectedClass;

    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;

    /**
     * Holds the next page to request: after page one succeeds it becomes 2, and each non-empty
     * load-more then adds one.
     */
    private int mPageNum = 1;


    private AnswerFeedAdapter mAnswerAdapter = null;

    /**
     * This same list instance is given to the adapter, so clearing or filling it changes what the
     * adapter shows once it is notified.
     */
    private final ArrayList<AnswerFeedBean> mAnswerFeedList = new ArrayList<>();

    /**
     * Holds the first-page request, while loadMoreSubscription holds the append request, so each
     * can be cancelled on its own.
     */
    private Subscription subscribe;
    private Subscription loadMoreSubscription;

    /**
     * Both chapter ids are null when no chapter is chosen, and they are passed to the request as
     * null in that case.
     */
    private String mChapterId;

    private String mParentChapterId;

    public static AnswerBoardListFragment newInstance(int questionType) {

        Bundle args = new Bundle();
        AnswerBoardListFragment fragment = new AnswerBoardListFragment();
        args.putInt(EXTRA_QUESTION_TYPE,questionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContent() {
        return R.layout.fragment_answer;
    }


    /**
     * Animates the view's height in pixels from start to end over 150 ms. The view's layout params
     * must be LinearLayout.LayoutParams, otherwise the cast throws on the first frame.
     */
    private void changeLayout(final View view, int start, int end) {
        ValueAnimator valueAnime = ValueAnimator.ofInt(start, end);
        valueAnime.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                relParams.height = curValue;
                view.setLayoutParams(relParams);
            }
        });
        valueAnime.setDuration(150);
        valueAnime.start();
    }

    private void loadDataAndRender() {
        // Resets paging so that a refresh or chapter change always starts again from page one.
        mPageNum = 1;
        // Cancels a first-page or load-more request that is still running, so a stale response
        // cannot fill the list after a chapter change or refresh.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }
        subscribe = NetRequestManager.getAnswerBoardPage(mParentChapterId,mChapterId, mPageNum,type)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The list is emptied when the request is subscribed, so a failed or empty
                        // response leaves nothing from the previous filter.
                        mAnswerFeedList.clear();
                    }
                })
                .subscribe(new CancelableSubscriber() {

                    public void showPage(AnswerBoardPageBean answerFeeds) {
                        List<AnswerFeedBean> answerFeedList = answerFeeds.getRes();
                        // An empty page leaves the already-cleared list empty, which makes
                        // onCompleted show the empty view.
                        if (!CollectionUtils.isEmpty(answerFeedList)) {
                            mAnswerFeedList.clear();
                            mAnswerFeedList.addAll(answerFeedList);
                        }
                        // The total question count comes from the response's num field, not from
                        // the size of this page.
                        tvQuestionNum.setText(String.format(getString(R.string.answer_user_question_count), answerFeeds.getNum()));
                    }

                    @Override
                    public void onCompleted() {

                        // Increments even when page one is empty, so a later load-more would
                        // request page 2.
                        mPageNum++;
                        if (mAnswerFeedList.isEmpty()) {
                            mChangeFaces.showEmptyView();
                        } else {
                            // setNewData also clears a load-more state left ended or loading by
                            // the previous list, so the new list can page again.
                            mAnswerAdapter.setNewData(mAnswerFeedList);
                            mChangeFaces.showContentView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        mChangeFaces.showNetErrorView();
                    }

                    @Override
                    public void onNext(Object result) {

                        showPage((AnswerBoardPageBean) result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading view is shown as soon as the subscriber starts, before any
                        // response arrives.
                        mChangeFaces.showLoadingView();
                    }
                });
        // Registered with the fragment's cancel helper, in addition to being cancelled on the next
        // reload.
        getCancelHelper().add(subscribe);
    }

    private void loadMoreDataAndRender() {
        // Only a previous load-more is cancelled here, so a running first-page request continues.
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }
        loadMoreSubscription = NetRequestManager.getAnswerBoardPage(mParentChapterId,mChapterId, mPageNum,type)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {

                    @Override
                    public void call() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                })
                .subscribe(new CancelableSubscriber() {

                    // onNext stores the page here, and onCompleted decides what to do with it, so
                    // the counter only moves on a successful completion.
                    List<AnswerFeedBean> pageFeeds;

                    public void showPage(AnswerBoardPageBean answerFeeds) {
                        pageFeeds = answerFeeds.getRes();
                    }

                    @Override
                    public void onCompleted() {
                        // Worked example: page 2 with ten items appends them and sets mPageNum to
                        // 3; if page 3 is empty or null, loadMoreEnd stops paging and mPageNum
                        // stays 3.
                        if (!CollectionUtils.isEmpty(pageFeeds)) {
                            mPageNum++;
                            mAnswerAdapter.addData(pageFeeds);
                            // 请求成功要告诉adapter
                            mAnswerAdapter.loadMoreComplete();
                        } else {
                            // 加载完成，不在显示加载更多
                            mAnswerAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        // On failure mPageNum is unchanged, so a retry asks for the same page
                        // again.
                        mAnswerAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(Object result) {
                        showPage((AnswerBoardPageBean) result);
                    }
                });

        getCancelHelper().add(loadMoreSubscription);
    }

    public void hideScreeningBar() {
        // Posted to the swipe layout so the change runs on the UI thread after pending layout; the
        // isShown check avoids animating a bar that is already hidden.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSelectedLayout.isShown()) {
                    // The 32 dp bar height is converted to pixels for the current screen density.
                    changeLayout(mSelectedLayout, DensityUtil.dp2px(getContext(), 32), 0);
                    mSelectedLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder stays null if onUserHintVisible never ran, for example when the fragment
        // was never made visible.
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    Unbinder unbinder;
    @Override
    protected void onUserHintVisible(View rootView) {
        // Views are bound here, not in onCreateView, so every @BindView field is null until the
        // fragment first becomes visible to the user.
        unbinder = ButterKnife.bind(this, rootView);
        type = getArguments().getInt(EXTRA_QUESTION_TYPE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clears the list and notifies the adapter immediately, so stale rows disappear
                // while the refresh request is in flight.
                mAnswerFeedList.clear();
                mAnswerAdapter.notifyDataSetChanged();
                loadDataAndRender();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAnswerAdapter = new AnswerFeedAdapter(mAnswerFeedList, getActivity());
        mAnswerAdapter.bindToRecyclerView(mRecyclerView);
        //设置是否可以加载更多
        mAnswerAdapter.setEnableLoadMore(true);

        //当某一页未满的时候禁用自动加载更多功能
        mAnswerAdapter.disableLoadMoreIfNotFullPage();

        // Passing the RecyclerView lets the adapter trigger loadMoreDataAndRender when the user
        // scrolls to the end of the list.
        mAnswerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreDataAndRender();
            }
        }, mRecyclerView);
        // Starts the first-page load only after the adapter is bound, because the callbacks
        // dereference mAnswerAdapter.
        loadDataAndRender();
    }

    @OnClick(R.id.tv_selected_class)
    public void onViewClicked() {
        // Passes the current chapter id to the dialog, presumably so it can mark the current
        // choice; both callbacks then restart paging through loadDataAndRender.
        AnswerBoardChapterSelectDialog.show(getContext(), mChapterId, new AnswerBoardChapterSelectDialog.ChapterSelectListener() {

            @Override
            public void onChapterCleared() {
                mChapterId = null;
                mParentChapterId = null;
                // Clearing the chapter restores the default label and sets both ids to null, which
                // removes the chapter filter.
                tvSelectedClass.setText(R.string.answer_select_class);
                loadDataAndRender();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onChapterSelected(@NonNull String chapterId, @NonNull String chapterName,@NonNull String parentChapterId,@NonNull String parentChapterName) {
                mChapterId = chapterId;
                mParentChapterId = parentChapterId;
                // The label shows the parent chapter name and the chapter name joined by a single
                // space.
                tvSelectedClass.setText(parentChapterName + " " + chapterName);
                loadDataAndRender();
            }
        });
    }

    public void showScreeningBar() {

        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!mSelectedLayout.isShown()) {
                    // Mirrors hideScreeningBar: animates from 0 to 32 dp, but only when the bar is
                    // not already shown.
                    changeLayout(mSelectedLayout, 0, DensityUtil.dp2px(getContext(), 32));
                    mSelectedLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
