/*
 * Hosts the news list screen and renders whatever the presenter pushes. onCreatePresenter builds
 * the injection component, which fills the presenter and navigator fields; onCreateView binds the
 * layout views; onViewCreated sets up the list and wires both pull-to-refresh and the state
 * layout's reload to presenter.refresh. Each successful refresh calls onRender, which builds a new
 * adapter with the channel header and hooks the end of the list to presenter.loadMore, whose
 * results come back through the load-more callbacks. Those callbacks use the adapter created by
 * onRender, so they rely on a render having happened first.
 */
package com.sytatia.shell3.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.tellenix.shell_basic.bean.NewsPageBean;
import com.sytatia.shell3.R;
import com.sytatia.shell3.R2;

import java.util.List;

import javax.inject.Inject;

public class NewsFragment extends BaseViewFragment implements NewsContract.NewsView {
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are only valid
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * Created once per view in onViewCreated and reused as the list header across every render.
     */
    private NewsTopLayout newsTopLayout;
    /**
     * Replaced on each onRender, and null until the first page has been rendered.
     */
    private NewsAdapter newsAdapter;

    @Inject
    NewsContract.AbsNewsPresenter presenter;
    @Inject
    IPageNavigator pageNavigator;

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.state_layout)
    StateFrameLayout stateLayout;
    @BindView(R2.id.swipe_refresh)
    ESSwipeRefreshLayout mSwipeRefresh;

    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {
        // Injection must finish before returning, since the presenter field is only set by
        // inject(this).
        NewsComponent.builder()
                .appComponent(appComponent)
                .newsModule(new NewsDaggerComponents.NewsModule(this)).build()
                .inject(this);
        return presenter;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params; the fragment manager
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.sh_news_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRender(@NonNull NewsPageBean newsPageBean) {
        // 1、为列表添加数据
        newsAdapter = new NewsAdapter(newsPageBean.getList(), newsPageBean.getBasepath(), pageNavigator);
        newsAdapter.bindToRecyclerView(recyclerView);
        //为列表添加LoadMoreView，并且当没有填满屏幕的时候禁用自动加载更多的能力
        newsAdapter.disableLoadMoreIfNotFullPage();
        newsAdapter.setEnableLoadMore(true);

        // 2、处理列表头
        newsTopLayout.bind(newsPageBean, pageNavigator);
        // The header view is reused, so it is first detached from the previous list; adding a view
        // that still has a parent throws IllegalStateException.
        if (newsTopLayout.getParent() != null) {
            ((ViewGroup) newsTopLayout.getParent()).removeView(newsTopLayout);
        }
        newsAdapter.removeAllHeaderView();
        newsAdapter.addHeaderView(newsTopLayout);

        //3、LoadMore的监听
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        }, recyclerView);
    }

    @Override
    public void onRenderLoadMoreError() {
        newsAdapter.loadMoreFail();
    }

    @Override
    public void onRenderMoreSuccess(@NonNull List<NewsPageBean.NewsItemBean> moreData) {
        // Appends the page first, then marks the load as finished so that a later scroll can
        // request the next page.
        newsAdapter.addData(moreData);
        newsAdapter.loadMoreComplete();
    }

    @Override
    public void onRenderNoMore() {
        // Ends load-more for this adapter; paging only resumes after a new render creates a fresh
        // adapter.
        newsAdapter.loadMoreEnd();
    }

    @Override
    public void onSetEmptyMessage(String message) {
        // Shows the EMPTY state with the given text; the presenter follows with
        // onShowViewState(EMPTY), which also stops the refresh spinner.
        stateLayout.showViewState(StateFrameLayout.ViewState.EMPTY, message, null);
    }

    @Override
    public void onShowViewState(@NonNull StateFrameLayout.ViewState viewState) {
        stateLayout.showViewState(viewState);
        // The swipe spinner mirrors the state: it spins only for LOADING and stops for CONTENT,
        // EMPTY and NET_ERROR alike.
        mSwipeRefresh.setRefreshing(viewState == StateFrameLayout.ViewState.LOADING);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is built here, after the view exists and before any render can use it.
        newsTopLayout = new NewsTopLayout(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.xtk_list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Both the reload action of the empty or error state and the pull gesture below restart
        // from page 1 through the same presenter call.
        stateLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                presenter.refresh();
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
    }
}
