/*
 * Shows the user's daily-contest history as a paged list with swipe-to-refresh, a status overlay
 * and a wrong-answer review button. Views are bound in onUserHintVisible. The presenter is created
 * in registerPresenter and must reach mPresenter through setPresenter before register is called.
 * The presenter then drives the screen through showContent, loadMoreItem, showEmpty, showError and
 * the status and loading setters, while mPageNo carries the next page to request. onDestroyView
 * undoes the login listener, the view binding and the presenter's work.
 */
package com.tellenix.func.testpaper;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.TestPaperHistory;
import com.tellenix.bean.TestPaperItemBean;
import com.tellenix.business.topic.topicModePerformers.DailyTrainingReviewPerformer;
import com.tellenix.business.topic.topicModePerformers.WrongSetReviewPerformer;
import com.tellenix.global.UserInfoManager;
import com.tellenix.ui.fragment.LazyBaseFragment;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 试卷的历史页面
 */
public class TestPaperDailyHistoryFragment extends LazyBaseFragment
        implements TestPaperEventListener,
        TestPaperContract.ViewContract.DailyHistoryView,
        UserInfoManager.UserInfoListener {

    /**
     * Holds the next page to request: showContent sets it to 2, each loadMoreItem adds one, and a
     * swipe refresh resets it to 1. Example: once the first page is shown it is 2, a load-more
     * asks for page 2, and when that page arrives it becomes 3.
     */
    int mPageNo = 1;

    @BindView(R.id.uv)
    ChangingFaces2 mChangeFace;

    @BindView(R.id.rv_history)
    RecyclerView mHistoryRecyclerView;

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.tv_wrong_analysis)
    TextView mLookWrongAnswer;

    private TestPaperContract.PresenterContract.DailyHistoryPresenter mPresenter;

    private DailyHistoryAdapter mTestPaperHistoryAdapter = new DailyHistoryAdapter();

    private String TAG = TestPaperDailyHistoryFragment.class.getSimpleName();

    Unbinder unbinder;

    public TestPaperDailyHistoryFragment() {
    }

    public static TestPaperDailyHistoryFragment newInstance() {
        Bundle args = new Bundle();
        TestPaperDailyHistoryFragment fragment = new TestPaperDailyHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterGetContent() {
        super.afterGetContent();
        // Removing any existing registration first keeps this fragment from being registered twice
        // when afterGetContent runs again.
        if (UserInfoManager.getInstance(requireContext()).hasLoginListener(this)) {
            UserInfoManager.getInstance(requireContext()).removeLoginListener(this);
        }
        UserInfoManager.getInstance(requireContext()).addLoginListener(this);
    }

    @Override
    protected int getContent() {
        return R.layout.test_paper_history_fragment;
    }

    @Override
    public void loadMoreItem(List<TestPaperHistory.ListBean> testPaperItemBeans) {
        mPageNo++;
        // mPageNo advances only when a page actually arrives, so after a failed load the retry
        // asks for the same page number.
        mTestPaperHistoryAdapter.addData(testPaperItemBeans);
        mTestPaperHistoryAdapter.loadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoManager.getInstance(requireContext()).removeLoginListener(this);
        // unbinder is only set in onUserHintVisible, so it is null if the fragment is destroyed
        // before that runs.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.unregister();
        }
    }

    @Override
    public void onLogin(UserInfoManager userInfoManager, boolean auto) {
        // Before registerPresenter has run there is no presenter, and the login is ignored.
        if (mPresenter != null)
            mPresenter.refresh();
    }

    @Override
    public void onLogout(int exitType) {

    }

    @Override
    public void onUserFinishTest() {
        if (null != mPresenter) {
            mPresenter.reload();
        }
    }

    @Override
    protected void onUserHintVisible(View rootView) {
        // Views are bound here rather than at creation, so every @BindView field is null until
        // this runs.
        unbinder = ButterKnife.bind(this, rootView);
        Log.d(TAG, "check here  presenter has register");
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.one_guide,
                R.color.two_guide,
                R.color.three_guide,
                R.color.four_guide,
                R.color.five_guide);
        // Both listeners use mPresenter without a check, so registerPresenter must have set it
        // before the user can swipe or tap reload.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging starts over here; showContent moves the page number to 2 again when the
                // first page arrives.
                mPageNo = 1;
                mPresenter.refresh();
            }
        });

        mChangeFace.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                mPresenter.reload();
            }
        });
    }

    @OnClick(R.id.tv_wrong_analysis)
    public void onViewClicked() {
        WrongSetReviewPerformer.start(requireContext());
    }

    @Override
    public void registerPresenter() {
        // register is called on mPresenter right after this, so the constructor must already have
        // delivered the presenter through setPresenter.
        new TestPaperPresenterImpl(this, new TestPaperRepository());
        mPresenter.register();
    }

    @Override
    public void sendMaxPresenterCount(int count) {
        // The medal threshold is read only while rows are being bound, so the whole list is
        // rebound to apply it.
        mTestPaperHistoryAdapter.setRank(count);
        mTestPaperHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingIndicator(boolean run) {
        mSwipeRefreshLayout.setRefreshing(run);
    }

    @Override
    public void setPresenter(TestPaperContract.PresenterContract.DailyHistoryPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setViewStatus(ViewStatus viewStatus) {
        mChangeFace.setViewStatus(viewStatus);
    }

    @Override
    public void showContent(TestPaperHistory testPaperHistory) {
        mTestPaperHistoryAdapter.setNewData(testPaperHistory.getList());

        // The listener asks for mPageNo, so each load-more fetches the page after the last one
        // appended.
        mTestPaperHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadPage(mPageNo);
            }
        }, mHistoryRecyclerView);

        mTestPaperHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TestPaperItemBean bean = (TestPaperItemBean) adapter.getItem(position);
                DailyTrainingReviewPerformer.startReview(requireContext(), bean.getTestId());
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mHistoryRecyclerView.setAdapter(mTestPaperHistoryAdapter);
        mHistoryRecyclerView.setLayoutManager(layoutManager);
        // Clears any pending load-more state so that the footer can request the next page again.
        mTestPaperHistoryAdapter.loadMoreComplete();
        mPageNo = 2;
    }

    @Override
    public void showEmpty() {
        // Stops further paging; the true argument asks the adapter to hide the load-more footer.
        mTestPaperHistoryAdapter.loadMoreEnd(true);
    }

    @Override
    public void showError() {
        mTestPaperHistoryAdapter.loadMoreFail();
    }
}
