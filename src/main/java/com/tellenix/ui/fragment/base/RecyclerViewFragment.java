/*
 * Supplies SwipeRefreshFragment's scrollable view as a RecyclerView, using the layout manager and
 * adapter returned by subclass hooks. After a successful load, the post hooks run on the main
 * thread and signal the adapter. Load-more also scrolls the list down to show the new rows.
 * Refresh and load-more return null here, so they map to Error and their post hooks do not fire
 * unless a subclass overrides these loaders.
 */
package com.tellenix.ui.fragment.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.tellenix.ui.adapter.BaseRecyclerAdapter;

/**
 * {@link RecyclerViewFragment}的基类。<br/>
 * 实现了基本的上下拉功能。
 */
public abstract class RecyclerViewFragment extends SwipeRefreshFragment {

    /**
     * RecyclerView
     */
    public RecyclerView mRecyclerView;
    /**
     * RecyclerView布局类型，即LayoutManager
     */
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * RecyclerView的Adapter
     */
    public RecyclerView.Adapter mAdapter;

    /**
     * 创建一个RecyclerView
     *
     * @param inflater           填充加载布局
     * @param container          parent布局
     * @param savedInstanceState 存储的数据
     * @return RecyclerView
     */
    @Override
    public View onCreatScrollableView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both hooks run before the view exists, so they must not depend on mRecyclerView.
        mLayoutManager = setLayoutmanger();
        mAdapter = setAdapter();
        mRecyclerView = new RecyclerView(container.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return mRecyclerView;
    }

    /**
     * 添加LayoutManager
     *
     * @return LayoutManager
     */
    public abstract RecyclerView.LayoutManager setLayoutmanger();

    /**
     * 添加Adapter
     *
     * @return 适配器
     */
    public abstract BaseRecyclerAdapter setAdapter();

    @Override
    protected void onPostInitData() {
        // This only signals a change, so the adapter must already hold the data loaded in the
        // background.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostRefreshData() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostLoadingMore() {
        mAdapter.notifyDataSetChanged();
        // Scrolls 500 pixels vertically and 0 horizontally, bringing the newly appended items into
        // view.
        mRecyclerView.smoothScrollBy(0,500);
    }

    @Override
    public Object loadMoreInBackground() {
        // Returning null makes toPageStatus report Error, so onPostLoadingMore is never reached.
        return null;
    }

    @Override
    public Object refreshDataInBackground() {
        return null;
    }

    @Override
    public CharSequence setErrorMsg() {
        // Null makes the error page show its default text.
        return null;
    }
}
