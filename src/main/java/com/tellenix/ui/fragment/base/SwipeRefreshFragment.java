package com.tellenix.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 所有具备上拉/下拉刷新，加载更多功能的ListView Fragment基类<br/>
 * 实现{@link com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener}接口
 * 在使用此基类的时候，一定要覆写{@link #onCreatScrollableView(LayoutInflater, android.view.ViewGroup, android.os.Bundle)}方法。代表初始化的列表布局
 */
public abstract class SwipeRefreshFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * 刷新布局容器。具有松手刷新功能
     */
    public SwipyRefreshLayout mRefreshLayout;
    /**
     * 是否显示错误页面。默认显示
     */
    public boolean showErrorPage = true;
    /**
     * 进入此页面后，是否自动加载数据。默认加载数据
     */
    public boolean autoloadingWhenEnter = true;
    /**
     * 数据加载任务工作线程池
     */
    private final ExecutorService mScheduledExecutorService = Executors
            .newSingleThreadScheduledExecutor();
    /**
     * 加载成功页面
     */
    private View mSuccessPage;
    /**
     * 加载失败页面
     */
    private View mErrorPage;
    /**
     * 异步加载内容错误时的提示Text
     */
    TextView mTvError;
    /**
     * 页面是不是在执行刷新，true执行中。
     */
    private volatile boolean mThreadIsRunning;

    /**
     * Shared by the content, the refresh layout and the error page, so each fills its parent.
     */
    public ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * 实现了基础的上拉/下拉刷新布局
     *
     * @param inflater           填充加载布局
     * @param container          parent布局
     * @param savedInstanceState 存储的数据
     * @return View
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log("onCreateView","执行了"+getClass().getName());
        // SwipyFresh the content view which can be swipe refresh.
        mRefreshLayout = new MySwipyRefreshLayout(container.getContext());
        // Only pull-down is set here, so onRefresh gets TOP unless the direction is changed later.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mRefreshLayout.setDistanceToTriggerSync(100);
        mRefreshLayout.setOnRefreshListener(this);
        // The subclass builds its list and adapter here, before any load is queued, so results
        // never arrive before the views exist.
        mSuccessPage = onCreatScrollableView(inflater, container, savedInstanceState);
        mRefreshLayout.addView(mSuccessPage, mLayoutParams);
        // Inflated without a parent. Its layout params are replaced by mLayoutParams when it is
        // added to the frame.
        mErrorPage = inflater.inflate(R.layout.page_empty_swipe_refresh_fragment, null);
        mTvError = (TextView) mErrorPage.findViewById(R.id.tv_error);
        mTvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set the refresh layout refreshing.
                mRefreshLayout.setRefreshing(true);
                // Tapping the error text retries a first load, so a Success result hides the error
                // page again.
                mScheduledExecutorService.execute(new PageLoadingTask(
                        LoadingType.FirstLoading));
            }
        });
        // Stays hidden until a first load returns Error while showErrorPage is true.
        mErrorPage.setVisibility(View.GONE);

        /**
         *	本试图最顶层布局
         */
        FrameLayout layout = new FrameLayout(container.getContext());
        //根据是否需要添加headview，构建布局
        if (addHeadView() == null) {
            // Without a head view, the refresh layout fills the frame directly.
            layout.addView(mRefreshLayout, mLayoutParams);
        } else {
            LinearLayout linearLayout = new LinearLayout(container.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // addHeadView is called several times, so an override must return the same instance
            // each time. A head view without layout params gets full width and wrap-content
            // height.
            linearLayout.addView(addHeadView(), addHeadView().getLayoutParams() == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : addHeadView().getLayoutParams());
            linearLayout.addView(mRefreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(linearLayout);
        }
        // Added last so that, when visible, it lies above the content.
        layout.addView(mErrorPage, mLayoutParams);
        layout.setBackgroundResource(android.R.color.white);

        // Call initialized data task in background to load the data.
        if (autoloadingWhenEnter) {
            // autoloadingWhenEnter must be set before this runs. Otherwise the first load starts
            // only through manualRefresh or the error text.
            mScheduledExecutorService.execute(new PageLoadingTask(LoadingType.FirstLoading));
        }

        return layout;
    }

    /**
     * 需要添加额外View是覆写
     *
     * @return 额外所添加的View
     */
    public View addHeadView() {
        return null;
    }

    /**
     * 创建SwipeRefreshLayout的子ListView（可以是ListView、GridView、RecyclerView等等）
     *
     * @param inflater           填充加载布局
     * @param container          parent布局
     * @param savedInstanceState 存储的数据
     * @return View
     */
    public abstract View onCreatScrollableView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Load data in background
     *
     * @return the data
     */
    public abstract Object initDataInBackground();

    /**
     * Called after init data task execution
     * <p>Override this method to update data on the view
     * </p>
     */
    protected abstract void onPostInitData();

    /**
     * 异步加载时，加载错误页面的提示内容
     *
     * @return 提示内容
     */
    public abstract CharSequence setErrorMsg();

    /**
     * Load refresh data in background
     *
     * @return the data
     */
    public abstract Object refreshDataInBackground();

    /**
     * Called after refresh data task execution
     * <p>Override this method to update data on the view
     * </p>
     */
    protected abstract void onPostRefreshData();

    /**
     * Load more data in background
     *
     * @return the data
     */
    public abstract Object loadMoreInBackground();

    /**
     * Called after load more data task execution
     * <p>Override this method to update data on the view
     * </p>
     */
    protected abstract void onPostLoadingMore();

    /**
     * On refresh data
     * mRefreshLayout根据滑动监听，回调执行此方法
     * 实现下拉刷新与上拉加载数据
     *
     * @param direction
     *            {@code SwipyRefreshLayoutDirection}
     * @see SwipyRefreshLayoutDirection
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // All loads go to one single-thread executor, so a refresh or load-more queued during
        // another load waits for it to finish.
        switch (direction) {
            case TOP:
                // Refresh the data.
                mScheduledExecutorService.execute(new PageLoadingTask(
                        LoadingType.Refreshing));
                break;
            case BOTTOM:
                // Loading more data.
                mScheduledExecutorService.execute(new PageLoadingTask(
                        LoadingType.LoadingMore));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so a task still loading skips posting updatePage. super also drops
        // handler messages that are already pending.
        mThreadIsRunning = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mScheduledExecutorService.shutdown();
        super.onDestroy();
    }

    /**
     * 页面刷新类型
     */
    enum LoadingType {
        // 初始化
        FirstLoading,
        // 刷新
        Refreshing,
        // 加载
        LoadingMore
    }

    /**
     * 页面状态类型
     */
    enum PageStatus {
        Success,
        // 失败
        Error,
        // 加载
        Loading,
        // 刷新
        Refreshing,
        NoMore, // 没有更多，最后一页
        IsNewest // 是最新
    }

    /**
     * 页面加载对象
     */
    class PageLoadingTask implements Runnable {
        /**
         * The first load is the default; the constructor always overwrites it.
         */
        private LoadingType loadingType = LoadingType.FirstLoading;

        public PageLoadingTask(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        /**
         * Switch the task process.
         *
         * @param loadingType must not be null
         * @return the page status
         */
        protected PageStatus loadData(LoadingType loadingType) {
            if (loadingType == null)
                throw new IllegalArgumentException(
                        "PageLoadingAsyncTask params can not be null");
            PageStatus pageStatus = PageStatus.Error;
            // Loads hold the fragment's lock, so they never overlap other code that synchronizes
            // on the fragment.
            synchronized (SwipeRefreshFragment.this) {
                switch (this.loadingType) {
                    case FirstLoading:
                        // First loading the data with the controller layer
                        // parameter.
                        pageStatus = loadFirstData();
                        break;
                    case Refreshing:
                        // Refresh the data with the controller layer
                        // parameter.
                        pageStatus = loadRefreshData();
                        break;
                    case LoadingMore:
                        // Loading more data with the controller layer
                        // parameter.
                        pageStatus = loadMoreData();
                        break;

                    default:
                        break;
                }
                // Error is returned if no branch matched.
                return pageStatus;
            }
        }

        /**
         * To transfer data into the PageStatus.
         *
         * @return the page status.
         * @see PageStatus
         */
        public PageStatus toPageStatus(Object data) {
            // to transfer the data into page status. if return largely than the
            // default of page status, should override this method.
            PageStatus pageStatus = PageStatus.Error;
            // Null, an empty List or an empty Map give Error. Any other non-null value is Success.
            // An empty ArrayList is Error; a one-item list is Success.
            if (data != null) {
                pageStatus = PageStatus.Success;
                if (data instanceof List) {
                    List<?> d = (List<?>) data;
                    if (d.size() == 0) {
                        pageStatus = PageStatus.Error;
                    }
                }
                if (data instanceof Map) {
                    Map<?, ?> d = (Map<?, ?>) data;
                    if (d.size() == 0) {
                        pageStatus = PageStatus.Error;
                    }
                }
            }
            return pageStatus;
        }

        /**
         * Update the SwipeRefreshLayout view into refreshing.
         */
        protected void showRefreshing() {
            // Posted 20 ms late through the main handler, so it is dropped if the view is
            // destroyed first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            }, 20);
        }

        /**
         * Update the page view while the page load data complete.
         *
         * @param pageStatus
         *            The page status.
         * @see PageStatus
         */
        protected void updatePage(PageStatus pageStatus) {
            // The spinner stops 700 ms after results arrive, whatever the status.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            }, 700);
            // Only the first load switches between the error and success pages. Refresh and
            // load-more errors keep the current page.
            if (loadingType == LoadingType.FirstLoading) {
                // To update the page for first loading data.
                switch (pageStatus) {
                    case Error:
                        if (showErrorPage) {
                            mErrorPage.setVisibility(View.VISIBLE);
                            mSuccessPage.setVisibility(View.GONE);
                            // A null or empty message falls back to the default text.
                            mTvError.setText(TextUtils.isEmpty(setErrorMsg()) ? "还没有内容" : setErrorMsg());
                        }
                        break;
                    case Success:
                        mErrorPage.setVisibility(View.GONE);
                        mSuccessPage.setVisibility(View.VISIBLE);
                        onPostInitData();
                        break;

                    default:
                        break;
                }
            } else if (loadingType == LoadingType.Refreshing) {
                // To update the page for refreshing data.
                switch (pageStatus) {
                    case Error:
                        break;
                    case Success:
                        onPostRefreshData();
                        break;
                    default:
                        break;
                }
            } else {
                // To update the page for loading more data.
                switch (pageStatus) {
                    case Error:
                        break;
                    case Success:
                        onPostLoadingMore();
                        break;
                    default:
                        break;
                }
            }
        }

        protected PageStatus loadFirstData() {
            return toPageStatus(initDataInBackground());
        }

        protected PageStatus loadRefreshData() {
            return toPageStatus(refreshDataInBackground());
        }

        protected PageStatus loadMoreData() {
            return toPageStatus(loadMoreInBackground());
        }

        @Override
        public void run() {
            // Set on the executor thread. If onDestroyView clears it during loadData, the page
            // update below is skipped.
            mThreadIsRunning = true;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    showRefreshing();
                }
            });
            // The subclass InBackground methods run on the executor thread, not the main thread,
            // so they must not touch views.
            final PageStatus pageStatus = loadData(loadingType);
            if (mThreadIsRunning) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        updatePage(pageStatus);
                    }
                });
            }
            mThreadIsRunning = false;
        }
    }

    /**
     * 手动触发一次异步加载数据的操作
     */
    protected void manualRefresh() {
        // Queues a first load like the automatic one, so the result switches between the error and
        // success pages.
        mScheduledExecutorService.execute(new PageLoadingTask(
                LoadingType.FirstLoading));
    }
}
