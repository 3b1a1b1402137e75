/*
 * Supplies SwipeRefreshFragment's scrollable view as an ExpandableListView fed by the subclass
 * adapter, and keeps one group open at a time by collapsing the rest on each expand. After a
 * successful load, the post hooks call notifyDataSetChanged on the main thread. Refresh and
 * load-more return null here, which toPageStatus maps to Error, so their post hooks run only if a
 * subclass overrides these loaders.
 */
package com.tellenix.ui.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpendableListViewFragment基类。一个可展开ListView的Fragment。<br/>
 * 继承自{@link com.tellenix.ui.fragment.base.SwipeRefreshFragment}，实现了组展开事件。<br/>
 * 实现了基本的下拉刷新功能。<br/>
 */
public abstract class ExpendableListViewFragment extends SwipeRefreshFragment implements ExpandableListView.OnGroupExpandListener {

    /**
     * ExpendableListView的Adapter
     */
    public BaseExpandableListAdapter mAdapter;
    /**
     * 可展开的ListView
     */
    public ExpandableListView mExpandableListView;

    /**
     * 创建一个可展开的ListView
     *
     * @param inflater           填充加载布局
     * @param container          parent布局
     * @param savedInstanceState 存储的数据
     * @return ExpendableListView
     */
    @Override
    public View onCreatScrollableView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is fetched before the list is built, so mAdapter is set before any expand
        // event can reach onGroupExpand.
        mAdapter = setAdapter();
        // Uses the container's context, so container must not be null.
        mExpandableListView = new ExpandableListView(container.getContext());
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnGroupExpandListener(this);
        // Passing null removes the default expand arrow from each group row.
        mExpandableListView.setGroupIndicator(null);
        // Alpha 0 makes the list fully transparent, so the white frame behind it shows through.
        mExpandableListView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Child rows fade in from transparent to opaque over 300 ms when the list is laid out.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        mExpandableListView.setLayoutAnimation(controller);
        return mExpandableListView;
    }

    /**
     * 添加Adapter
     *
     * @return ExpandableListView的Adapter
     */
    public abstract BaseExpandableListAdapter setAdapter();

    /**
     * 设置ExpendableListView被展开的操作
     * 当有展开组时。把其他组折叠
     *
     * @param groupPosition 参数，被展开的Position
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        if (mAdapter != null) {
            // Example: with 4 groups, expanding group 2 collapses groups 0, 1 and 3.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                if (groupPosition != i) {
                    mExpandableListView.collapseGroup(i);
                }
            }
        }
    }

    @Override
    protected void onPostInitData() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostRefreshData() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostLoadingMore() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Object loadMoreInBackground() {
        // A null result becomes PageStatus.Error, so onPostLoadingMore is skipped.
        return null;
    }

    @Override
    public Object refreshDataInBackground() {
        return null;
    }

    @Override
    public CharSequence setErrorMsg() {
        // A null message makes the error page fall back to its built-in default text.
        return null;
    }

}
