/*
 * Shows the daily practice page: a ranking header with a level bar, a stats row the user can open
 * and close, and a paged list of test papers served by a presenter. registerPresenter builds the
 * presenter and listens for a local broadcast, and onUserHintVisible binds the views and wires
 * refresh, reload, tap and drag handling. showUserInfo rebuilds the whole list from the first
 * page, and loadMoreItemRemote, showEmptyRemote and showError drive the adapter's load-more footer
 * for the pages mPageNo counts. Login, activity results and the broadcast all ask the presenter to
 * refresh, and the last two also tell the listener that a test was finished. onDestroyView undoes
 * the login listener, view binding, presenter registration and receiver.
 */
package com.tellenix.func.testpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TestPaperItemBean;
import com.tellenix.global.UserInfoManager;
import com.tellenix.ui.fragment.LazyBaseFragment;
import com.tellenix.util.AnimUtil;
import com.tellenix.util.StringUtils;
import com.sytatia.escode.R;

import java.util.List;

public class TestPaperDailyFragment extends LazyBaseFragment implements
        TestPaperContract.ViewContract.RemoteTestPaperView, UserInfoManager.UserInfoListener {

    @BindView(R.id.recyclerView)
    RecyclerView mDailyRecyclerView;
    @BindView(R.id.change_face_view)
    ChangingFaces2 mChangeFace;
    @BindView(R.id.ll_test_competition)
    LinearLayout llTestCompetition;
    @BindView(R.id.v_level)
    LinearLayout mLevelView;
    @BindView(R.id.rl_level)
    RelativeLayout mLevelLayout;
    @BindView(R.id.iv_circle)
    ImageView mCircleImage;
    @BindView(R.id.tv_test_rank)
    TextView tvTestRank;

    @BindView(R.id.iv_test_state)
    ImageView ivTestState;
    @BindView(R.id.iv_dash_line)
    ImageView ivDashLine;
    @BindView(R.id.iv_circle_top)
    ImageView mCircleTop;
    @BindView(R.id.tv_join_state)
    TextView tvJoinState;
    @BindView(R.id.tv_right_count)
    TextView tvRightCount;
    @BindView(R.id.tv_test_time)
    TextView tvTestTime;
    @BindView(R.id.tv_right_rate)
    TextView tvRightRate;
    @BindView(R.id.rl_user_layout)
    RelativeLayout mUserLayout;
    @BindView(R.id.nest_scrollview)
    NestedScrollView mNestScrollView;
    @BindView(R.id.tv_llUserStateData)
    LinearLayout mUserDetailLayout;
    @BindView(R.id.ll_level_line)
    LinearLayout llLevelLine;
    @BindView(R.id.swipe_refresh_layout2)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Set in onUserHintVisible and released in onDestroyView.
     */
    private Unbinder unbinder;
    private TestPaperContract.PresenterContract.RemoteTestPaperPresenter mTestPresenter;
    /**
     * Set by the host activity; it gets the max present count after each first page and a notice
     * whenever a test is finished.
     */
    private TestPaperEventListener mTestPaperContactListener;
    private TestPaperAdapter mDailyTrainingAdapter;
    /**
     * Next page to request from the presenter. Pull-to-refresh sets it back to 1, every page 1
     * shown by showUserInfo sets it to 2, and it rises after each loaded page.
     */
    private int mPageNo = 1;
    /**
     * True while the stats row is open after a tap on the competition bar; openUserInfo and
     * closeUserInfo each flip it.
     */
    private boolean mTestInfoOpenState;
    /**
     * Full heights in pixels (70dp and 55dp), set in onUserHintVisible; the drag code keeps the
     * two params heights between 0 and these values.
     */
    private int mLevelHeight;
    private int mUserDetailViewHeight;
    /**
     * These params objects are shared and changed in place by the drag code and
     * updateLayoutParams, so their height fields hold the current, partly collapsed sizes.
     */
    LinearLayout.LayoutParams mLevelParams;
    LinearLayout.LayoutParams mUserDetailParams;
    /**
     * Created in registerPresenter and unregistered in onDestroyView.
     */
    private BroadcastReceiver receiver;
    private String TAG = "TestPaperDailyFragment";

    public static TestPaperDailyFragment newInstance() {
        Bundle args = new Bundle();

        TestPaperDailyFragment fragment = new TestPaperDailyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes on every login, whatever the refresh flag, once a presenter has been set.
     */
    @Override
    public void onLogin(UserInfoManager sender, boolean refresh) {
        Log.d(TAG, "onLogin:  TestPaperDailyFragment ");
        if (mTestPresenter != null) {
            mTestPresenter.refresh();
        }
    }

    @Override
    public void onLogout(int errorCode) {
    }

    @Override
    public void setPresenter(TestPaperContract.PresenterContract.RemoteTestPaperPresenter presenter) {
        mTestPresenter = presenter;
    }

    public void setTestPaperMaxCountListener(TestPaperEventListener testPaperMaxCountListener) {
        mTestPaperContactListener = testPaperMaxCountListener;
    }

    @Override
    public void setLoadingIndicator(boolean show) {
        swipeRefresh.setRefreshing(show);
    }

    @Override
    public void setViewStatus(ViewStatus status) {
        mChangeFace.setViewStatus(status);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showUserInfo(TestPaperBean testPaperBean) {

        Log.d(TAG, testPaperBean.toJson());
        // Logged-in users are ranked against getLastUserTotal, everyone else against
        // getTodayTotal.
        int totalPeople = UserInfoManager.getInstance().isLoggedIn() ? testPaperBean.getLastUserTotal() : testPaperBean.getTodayTotal();
        // 总排名
        tvTestRank.setText(String.format(getResources().getString(R.string.testPaperRankInfo),
                testPaperBean.getLastRUserRank(), totalPeople,
                String.valueOf(testPaperBean.getUserRankRate())));
        //总排名占比
        int progress = (int) (testPaperBean.getUserRankRate());
        // The cast drops the fraction, so a rate of 37.8 places the dot at 37.
        setLevel(progress);
        tvJoinState.setText(getUserStateBuilder(testPaperBean.getTodayState(), testPaperBean.getTotalCount()));
        // 最近做题和 总作题
        tvRightCount.setText(StringUtils.formatText(testPaperBean.getLastRight()+"/"+testPaperBean.getTotalRights()));
        tvTestTime.setText(StringUtils.formatText(testPaperBean.getLastDuration()+"/"+testPaperBean.getTotalDuration()));
        tvRightRate.setText(StringUtils.formatText(testPaperBean.getLastRate()+"%/"+testPaperBean.getTotalRate()+"%"));
        // A new adapter replaces the old one on each call, so a refresh rebuilds the list from
        // page 1 rather than appending.
        mDailyTrainingAdapter = new TestPaperAdapter(testPaperBean.getList());
        mDailyTrainingAdapter.setOnItemClickListener((adapter, view, position) -> {
            TestPaperItemBean testPaperItemBean = (TestPaperItemBean) adapter.getItem(position);
            if (testPaperItemBean != null) {
                testPaperItemBean.getViewState(requireContext())
                        .start(requireContext(), testPaperItemBean);
            }
        });
        mDailyTrainingAdapter.bindToRecyclerView(mDailyRecyclerView);
        // Each load-more asks for mPageNo, which is 2 after this method and rises in
        // loadMoreItemRemote.
        mDailyTrainingAdapter.setOnLoadMoreListener(() ->
                        mTestPresenter.loadPage(mPageNo)
                , mDailyRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        mDailyRecyclerView.setLayoutManager(layoutManager);
        mDailyTrainingAdapter.notifyDataSetChanged();
        // Page 1 was just shown, so the next request is page 2.
        mPageNo = 2;
        if (mTestPaperContactListener != null) {
            mTestPaperContactListener.sendMaxPresenterCount(testPaperBean.getMaxPresent());
        }
    }

    /**
     * 根据排名占比设置进度
     *
     * @param progress 当前进度
     */
    private void setLevel(final float progress) {

        // Posted with a 50 ms delay so the level bar and dots have sizes and positions before the
        // task reads them.
        Runnable levelUpdateTask = new LevelUpdateTask(progress);
        // 延迟执行, 等待视图完成布局后再更新位置
        mLevelView.postDelayed(levelUpdateTask, 50L);

        // 设置 小圆点的大小变化动画
        ScaleAnimation animation = AnimUtil.createScaleAnimation(800L, 300L);
        mCircleTop.startAnimation(animation);
    }

    @Override
    public void showEmptyRemote() {
        // Acts on the adapter built by showUserInfo, so a first page must have been shown before
        // this is called.
        mDailyTrainingAdapter.loadMoreEnd();
    }

    @Override
    public void showError() {
        mDailyTrainingAdapter.loadMoreFail();
    }

    @Override
    public void loadMoreItemRemote(List<TestPaperBean.ListBean> list) {
        // Raised before the data is added so the next load-more asks for the following page; after
        // page 2 loads it becomes 3.
        mPageNo++;
        mDailyTrainingAdapter.addData(list);
        mDailyTrainingAdapter.loadMoreComplete();
    }

    @Override
    protected int getContent() {
        return R.layout.test_paper_daily_fragment;
    }

    @Override
    protected void afterGetContent() {
        super.afterGetContent();
        // Removing first keeps this fragment registered only once when the content is set up
        // again.
        if (UserInfoManager.getInstance().hasLoginListener(this)) {
            UserInfoManager.getInstance().removeLoginListener(this);
        }
        UserInfoManager.getInstance().addLoginListener(this);
        initColor();
    }

    @NonNull
    public SpannableStringBuilder getUserStateBuilder(boolean todayState, String total) {
        // With todayState true and total "5" this gives 今日已参赛共参赛5次, with 已参赛 in deep yellow.
        SpannableStringBuilder builder = new SpannableStringBuilder("今日");
        if(todayState){
            builder.append(StringUtils.getColoredText("已参赛", getResources().getColor(R.color.DeepYellow)));
        }else{
            builder.append("未参赛");
        }
        builder.append("共参赛").append(total).append("次");
        return builder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onUserHintVisible(View view) {
        unbinder = ButterKnife.bind(this, view);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.yellow, R.color.purple,
                R.color.wechatGreen);
        swipeRefresh.setDistanceToTriggerSync(100);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts paging over from the first page.
                mPageNo = 1;
                mTestPresenter.refresh();
            }
        });
        mChangeFace.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                mTestPresenter.reload();
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.breath);
        ivTestState.startAnimation(animation);
        // The stats row starts hidden, matching mTestInfoOpenState being false.
        mUserDetailLayout.setVisibility(View.GONE);

        llTestCompetition.setOnClickListener((v) -> {
            if (mTestInfoOpenState) {
                closeUserInfo();
            } else {
                openUserInfo();
            }
        });
        // On a density of 3.0 these are 210 and 165 pixels.
        mLevelHeight = dp2px(70);
        mUserDetailViewHeight = dp2px(55);
        mLevelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , mLevelHeight);
        mUserDetailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , mUserDetailViewHeight);
        // Dragging on the list resizes the level header and stats row: upward drags collapse them,
        // downward drags at the top of the list expand them.
        mDailyRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float touchStartY;
            private boolean touchDragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumeEvent = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:

                        // The first move of each gesture anchors the start point; ACTION_UP clears
                        // touchDragging so the next gesture anchors again.
                        if (!touchDragging) {
                            touchStartY = event.getY();
                            touchDragging = true;
                        }
                        // callingOffset is the change since the previous move, and touchStartY
                        // follows it; from 500 to 480 the offset is -20 and the anchor becomes
                        // 480.
                        int callingOffset = (int) (event.getY() - touchStartY);
                        touchStartY += callingOffset;

                        // Upward drag: an open, non-empty stats row shrinks first, otherwise the
                        // level header shrinks, neither below 0; a header of 210 with offset -20
                        // becomes 190.
                        if (callingOffset < 0) {
                            if (mLevelParams.height == 0) {
                                // The open icon and dash line show once the header is fully
                                // collapsed.
                                scrollUpIconState(View.VISIBLE, R.drawable.ic_test_open);
                            } else {
                                scrollUpIconState(View.INVISIBLE, R.drawable.ic_test_close);
                            }
                            if (mUserDetailLayout.isShown() && mUserDetailParams.height != 0) {
                                mUserDetailParams.height =
                                        Math.max(0, callingOffset + mUserDetailParams.height);
                                mUserDetailLayout.setLayoutParams(mUserDetailParams);
                            } else {
                                mLevelParams.height =
                                        Math.max(0, callingOffset + mLevelParams.height);
                                mLevelLayout.setLayoutParams(mLevelParams);
                                updateOpacity();
                            }
                        } else if (callingOffset > 0) {
                            if (mUserDetailParams.height == mUserDetailViewHeight
                                    && mUserDetailLayout.isShown()) {
                                scrollUpIconState(View.INVISIBLE, R.drawable.ic_test_close);
                            } else {
                                scrollUpIconState(View.VISIBLE, R.drawable.ic_test_open);
                            }
                            // Expansion only happens when the list is scrolled to its top;
                            // otherwise the anchor moves so no jump builds up.
                            if (getRecyclerViewScrollHeight() == 0) {
                                // The offset is taken modulo the row height; below 165 it is
                                // unchanged, and 200 gives 35.
                                int remindHeight = callingOffset % mUserDetailViewHeight;
                                // While the header is not full height, an open stats row grows
                                // first up to its full height, otherwise the header grows up to
                                // mLevelHeight.
                                if (mLevelParams.height != mLevelHeight) {
                                    if (mUserDetailParams.height != mUserDetailViewHeight
                                            && mUserDetailLayout.isShown()) {
                                        mUserDetailParams.height =
                                                Math.min(remindHeight + mUserDetailParams.height,
                                                        mUserDetailViewHeight);
                                        mUserDetailLayout.setLayoutParams(mUserDetailParams);
                                        updateOpacity();
                                    } else {
                                        mLevelParams.height =
                                                Math.min(callingOffset + mLevelParams.height,
                                                        mLevelHeight);
                                        mLevelLayout.setLayoutParams(mLevelParams);
                                    }
                                }

                                // The move is consumed while the header is still short, so the
                                // list does not scroll during the expansion.
                                if (mLevelParams.height != mLevelHeight) {
                                    consumeEvent = true;
                                }
                            } else {
                                touchStartY = event.getY();
                            }
                        }

                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        touchDragging = false;
                        break;
                }
                // Returning false leaves the event to the RecyclerView's own scrolling.
                return consumeEvent;
            }
        });
    }

    /**
     * Closing only hides the row and flips the state; the heights stay as they are.
     */
    private void closeUserInfo() {
        scrollUpIconState(View.VISIBLE, R.drawable.ic_test_open);
        mUserDetailLayout.setVisibility(View.GONE);
        mTestInfoOpenState = !mTestInfoOpenState;
    }

    /**
     * Heights are reset to full first so a row collapsed by dragging opens at full size.
     */
    private void openUserInfo() {
        updateLayoutParams();
        scrollUpIconState(View.GONE, R.drawable.ic_test_close);
        mUserDetailLayout.setVisibility(View.VISIBLE);
        mTestInfoOpenState = !mTestInfoOpenState;
    }

    /**
     * Alpha is the stats row's current height over its full height, from 0 to 1; 82 of 165 pixels
     * gives about 0.5.
     */
    private void updateOpacity() {
        float originHeight = 1.0f * mUserDetailParams.height / dp2px(55);
        tvRightCount.setAlpha(originHeight);
        tvTestTime.setAlpha(originHeight);
        tvRightRate.setAlpha(originHeight);
    }

    /**
     * Any result refreshes the list once a presenter exists; only requestCode 0 with RESULT_OK
     * counts as a finished test.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTestPresenter != null) {
            mTestPresenter.refresh();
            if (resultCode == Activity.RESULT_OK && requestCode == 0) {
                // 测试完成后通知监听者
                mTestPaperContactListener.onUserFinishTest();
            }
        }

    }

    /**
     * Restores both sections to full height and full text opacity.
     */
    private void updateLayoutParams() {
        if (mLevelParams != null) {
            mLevelParams.height = dp2px(70);
            mLevelLayout.setLayoutParams(mLevelParams);
        }
        mUserDetailParams.height = dp2px(55);
        mUserDetailLayout.setLayoutParams(mUserDetailParams);
        updateOpacity();
    }

    /**
     * The dash line and the state icon change together to show whether the header can still open.
     */
    private void scrollUpIconState(int visibility, int drawableId) {
        ivDashLine.setVisibility(visibility);
        ivTestState.setImageResource(drawableId);
    }

    /**
     * Everything attached in afterGetContent, onUserHintVisible and registerPresenter is detached
     * here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoManager.getInstance(requireContext()).removeLoginListener(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mTestPresenter != null) {
            mTestPresenter.unregister();
        }
        LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(receiver);
    }

    /**
     * Estimates how far the list is scrolled, assuming every item is as tall as the first visible
     * one: position 2, height 100, top -30 gives 230. It is 0 when the first item's top is at 0 or
     * no item view is found.
     */
    private int getRecyclerViewScrollHeight() {
        int scrollY = 0;
        LinearLayoutManager layoutManager = LinearLayoutManager.class
                .cast(mDailyRecyclerView.getLayoutManager());
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView != null) {
            int itemHeight = firstVisibleChildView.getHeight();
            scrollY = itemHeight * position - firstVisibleChildView.getTop();
        }
        return scrollY;
    }

    /**
     * Adds 0.5 before truncating to round; 55dp at density 2.75 is 151.25, which becomes 151.
     */
    private int dp2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Does nothing until the views are bound, checked through mLevelLayout.
     */
    private void initColor() {
        if (mLevelLayout != null) {
            mLevelLayout.setBackgroundColor(Color.parseColor("#297be8"));
            mUserLayout.setBackgroundColor(Color.parseColor("#297be8"));
            llTestCompetition.setBackgroundColor(Color.parseColor("#297be8"));
        }
    }

    /**
     * 根据排名占比设置圆点的位置
     */
    private class LevelUpdateTask implements Runnable {
        /**
         * Rank rate in percent, 0 to 100.
         */
        private float levelValue;

        private LevelUpdateTask(float levelValue) {
            this.levelValue = levelValue;
        }

        @Override
        public void run() {
            // The task runs after a delay, by which time the views may have been unbound and set
            // to null.
            if (mLevelView == null || mCircleImage == null || mCircleTop == null) {
                // 如果view为空返回
                return;
            }
            // The dot moves across the bar's width minus its own: width 600, dot 40 and value 50
            // give 280 plus the bar's left edge.
            float maxW = (mLevelView.getWidth() - mCircleImage.getWidth()) * levelValue / 100
                    + mLevelView.getLeft();
            // Centres the dot vertically on the bar.
            mCircleImage.setY(mLevelView.getTop() - (mCircleImage.getHeight() - mLevelView.getHeight()) / 2);
            // The top dot is centred horizontally over the lower dot.
            float topCircleLeft = maxW + mCircleImage.getWidth() / 2
                    - mCircleTop.getWidth() / 2;
            mCircleImage.setX(maxW);
            mCircleTop.setX(topCircleLeft);

        }
    }

    /**
     * Presenter setup: register() runs on mTestPresenter right after the presenter is built, so
     * setPresenter must have set it by then.
     */
    @Override
    public void registerPresenter() {
        super.registerPresenter();
        // The host activity must be a TestPaperActivity, which is passed as the presenter's info
        // callback.
        new TestPaperDailyPresenterImpl(this,
                ((TestPaperActivity) getActivity()), new TestPaperRepository());
        mTestPresenter.register();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mTestPresenter != null) {
                    mTestPresenter.refresh();
                }
                if (mTestPaperContactListener != null) {
                    mTestPaperContactListener.onUserFinishTest();
                }
            }
        };
        // The receiver refreshes the list and reports a finished test whenever
        // "topic_page_destroy" is broadcast locally.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(receiver, new IntentFilter("topic_page_destroy"));
    }

}
