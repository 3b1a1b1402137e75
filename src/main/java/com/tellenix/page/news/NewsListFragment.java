/*
 * Lists news items for one channel in the RecyclerView provided by RecyclerViewFragment. Pages are
 * fetched from a URL built from the current product type, the channel id, the username and a page
 * number. The initial load, refresh and load-more all write into the single mList that the adapter
 * was given, and each background method returns that list after starting its request. A refresh
 * goes back to page 1 unless the first item's id matches the one already shown, while load-more
 * appends the next page.
 */
package com.tellenix.page.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.NewsListFgtBean;
import com.tellenix.global.AppApplication;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.adapter.BaseRecyclerAdapter;
import com.tellenix.ui.adapter.NewsListAdapter;
import com.tellenix.ui.fragment.base.RecyclerViewFragment;
import com.tellenix.ui.view.DividerItemDecoration2;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表
 */
public class NewsListFragment extends RecyclerViewFragment {
    /**
     * Channel id, read from the arguments in onCreatScrollableView; every request URL is built
     * with it.
     */
    private String mId; //获取列表 id
    /**
     * Number of the last page requested. It starts at 1, is incremented before each load-more, and
     * is set back to 1 when a refresh replaces the list.
     */
    private int mPageNum = 1;
    private NewsListFgtBean mNewsListFgtBean;
    /**
     * The same list object the adapter displays, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<NewsFgtBean.NewsItemBean> mList = new ArrayList<>();
    private String mBasePath = "http://www.learning.example"; //基本路径
    /**
     * 传参专用!
     * @param id  栏目id
     */
    public static NewsListFragment newInstance(@NonNull String id) {
        // The channel id travels in the arguments bundle under "id", which survives fragment
        // recreation; onCreatScrollableView reads it back.
        final Bundle args = new Bundle();
        final NewsListFragment fragment = new NewsListFragment();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Object initDataInBackground() {

        // Uses the current mPageNum, which is 1 unless load-more has already advanced it.
        String url = ApiUrls.getNewsListUrl(AppApplication.getCurrentProduct().getProductType(), mId, AppApplication.getUserInfoManager().getUsername2(), mPageNum);
        NetUtil.getInstance().request(
                NetUtil.CacheType.NetFirst
                , url, new NetUtil.Callback() {
                    @Override
                    public void onError(int statusCode) {
                    }

                    @Override
                    public void onSuccess(String string) {

                        // A null parse result leaves mList untouched; otherwise the list's
                        // contents are replaced by the fetched page.
                        mNewsListFgtBean = NewsListFgtBean.objectFromData(string);
                        if (mNewsListFgtBean != null) {
                            mList.clear();
                            mList.addAll(mNewsListFgtBean.getList());

                        }
                    }
                });
        return mList;
    }

    @Override
    public Object loadMoreInBackground() {
        // Pre-increment: from page 1 this requests page 2, and mPageNum stays advanced whatever
        // the response turns out to be.
        String url = ApiUrls.getNewsListUrl(AppApplication.getCurrentProduct().getProductType(), mId, AppApplication.getUserInfoManager().getUsername2(), ++mPageNum);
        NetUtil.getInstance().requestUpdate(
                NetUtil.CacheType.NetFirst
                , url, new NetUtil.Callback() {
                    @Override
                    public void onError(int statusCode) {

                    }

                    @Override
                    public void onSuccess(String string) {

                        NewsListFgtBean newsListFgtBean = NewsListFgtBean.objectFromData(string);
                        // Only a non-empty page is appended. A null parse result, a null list or
                        // an empty list shows the no-more-items toast instead.
                        if (newsListFgtBean != null && newsListFgtBean.getList() != null && !newsListFgtBean.getList().isEmpty()) {
                            mList.addAll(newsListFgtBean.getList());
                        }else {
                            ToastUtil2.show(getString(R.string.noMoreItem));
                        }
                    }
                });
        return mList;
    }

    @Override
    public View onCreatScrollableView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the superclass builds the list view, so mId is already set when the base
        // class sets things up.
        mId = getArguments().getString("id");

        View scrollableView = super.onCreatScrollableView(inflater, container, savedInstanceState);
        // BOTH lets the swipe layout react to pulls from both the top and the bottom edge.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        DividerItemDecoration2 mItemDecoration = new DividerItemDecoration2(mRecyclerView.getContext(), 0, 2, mRecyclerView.getResources().getColor(R.color.gray_line_color));
        mRecyclerView.addItemDecoration(mItemDecoration);
        return scrollableView;
    }

    @Override
    public Object refreshDataInBackground() {
        // A refresh always requests page 1, whatever mPageNum holds.
        String url = ApiUrls.getNewsListUrl(AppApplication.getCurrentProduct().getProductType(), mId, AppApplication.getUserInfoManager().getUsername2(), 1);
        NetUtil.getInstance().requestUpdate(
                NetUtil.CacheType.NetFirst
                , url, new NetUtil.Callback() {
                    @Override
                    public void onError(int statusCode) {

                    }

                    @Override
                    public void onSuccess(String string) {

                        mNewsListFgtBean = NewsListFgtBean.objectFromData(string);
                        if (mNewsListFgtBean != null) {

                            // an empty current or fetched list cannot be compared, so it is simply replaced
                            if (!mList.isEmpty() && !mNewsListFgtBean.getList().isEmpty()
                                    && mList.get(0).getId() == mNewsListFgtBean.getList().get(0).getId()) {
                                // A matching first id means nothing newer arrived. For example, if
                                // both lists start with item 105, the list and mPageNum stay as
                                // they are and a toast reports the data is current.
                                ToastUtil2.show(getActivity().getApplicationContext().getString(R.string.isLastestData));
                            } else {
                                // A different first item resets paging, so the next load-more asks
                                // for page 2 again.
                                mPageNum = 1;
                                mList.clear();
                                mList.addAll(mNewsListFgtBean.getList());
                            }
                        }
                    }
                });

        return mList;
    }

    @Override
    public BaseRecyclerAdapter setAdapter() {
        // Called by the base class to build the adapter over mList and mBasePath.
        return new NewsListAdapter(mList, mBasePath);
    }

    @Override
    public RecyclerView.LayoutManager setLayoutmanger() {
        // A vertical, non-reversed layout, so items run from top to bottom.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }


}
