/*
 * Searches news by keyword, optionally within a channel, and shows the results in a RecyclerView
 * inside a ChangingFaces status container. Enter or the search button calls search(), which resets
 * page to 1 and calls fetchSearchResults. That call replaces the result list and installs a new
 * adapter. Pulling up from the bottom requests the next page with the same keyword and appends it
 * to the shared results list. keyword, page and results are shared by both request paths, and the
 * error view's reload repeats fetchSearchResults at the current page.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.NewsSearchBean;
import com.tellenix.global.AppApplication;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.NewsListAdapter;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.StatusBarUtil;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.dimen.DensityUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 资讯查询结果展示页
 */
@Route(path = "/news/search", extras = 1)
public class NewsSearchActivity extends BaseActivity implements OnErrorReloadListener {

    @BindView(R.id.et_search)
    EditText etSearch;//输入框
    @BindView(R.id.iv_back)
    ImageView ivBack;//返回键
    @BindView(R.id.tv_search)
    TextView tvSearch;//搜索
    @BindView(R.id.change_faces)
    ChangingFaces mChangesFaces;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * The text last submitted by search(); load-more reuses it, so editing the box without
     * submitting does not change later pages.
     */
    private String keyword;
    /**
     * 1-based page index of the last request; load-more pre-increments it, so after the first page
     * the next pull asks for page 2.
     */
    private int page = 1;
    private SwipyRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Read from the "channelId" extra in onCreate; null when start was given null or the extra is
     * absent.
     */
    @Nullable
    String channelId;

    /**
     * The same list instance is given to each new adapter, so appending to it and notifying shows
     * new items without rebuilding the adapter.
     */
    private List<NewsFgtBean.NewsItemBean> results = new ArrayList<>();


    /**
     * Puts channelId in the intent even when it is null.
     */
    public static void start(@NonNull Context context, String channelId) {
        Intent intent = new Intent(context, NewsSearchActivity.class);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.BLACK);
        setContentView(R.layout.activity_news_search);
        ButterKnife.bind(this);
        channelId = getIntent().getStringExtra("channelId");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mChangesFaces.setOnErrorReloadListener(this);
        // Starts on CustomView1 until the first search changes the status.
        mChangesFaces.setViewStatus(ViewStatus.CustomView1);
        // The swipe layout and the list live inside the SuccessView of the status container, so
        // they are looked up through getView rather than bound.
        swipeRefresh = (SwipyRefreshLayout) mChangesFaces.getView(ViewStatus.SuccessView).findViewById(R.id.swipe_refresh);
        swipeRefresh.setDistanceToTriggerSync(100);
        swipeRefresh.setColorSchemeColors(container.getResources().getColor(R.color.colorPrimary),
                container.getResources().getColor(R.color.yellow),
                container.getResources().getColor(R.color.purple),
                container.getResources().getColor(R.color.wechatGreen));//设置进度动画的颜色

        swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom loads more; a pull from the top only ends the
                // spinner below.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    //上拉加载更多
                    ApiClient.getMainApiService().searchNews(AppApplication.getCurrentProduct().getProductType(), keyword, UserInfoManager.getInstance().getLoginName(), channelId, ++page).enqueue(new Callback<NewsSearchBean>() {
                        @Override
                        public void onFailure(Call<NewsSearchBean> call, Throwable t) {
                            // the error view replaces the list, so a reload starts again from the first page
                            page = 1;
                            showErrorView();
                        }

                        @Override
                        public void onResponse(Call<NewsSearchBean> call, Response<NewsSearchBean> response) {
                            NewsSearchBean body = response.body();
                            if (body == null || CollectionUtils.isEmpty(body.getList())) {
                                ToastUtil2.show(getString(R.string.noMoreItem));
                            } else {
                                // Appends to the list the current adapter already holds, then
                                // notifies that adapter.
                                results.addAll(body.getList());
                                recyclerView.getAdapter().notifyDataSetChanged();
                                mChangesFaces.setViewStatus(ViewStatus.SuccessView);
                            }
                        }
                    });
                }
                // Runs right after the request is queued, not when it finishes, so the spinner
                // stops before the page arrives.
                swipeRefresh.setRefreshing(false);
            }
        });
        recyclerView = (RecyclerView) swipeRefresh.findViewById(R.id.rv_news_search);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        etSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isConsume = false;
                // Enter submits the search and is consumed, so the key is not also passed on to
                // the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    search();
                    isConsume = true;
                }
                return isConsume;
            }
        });
    }

    private void showErrorView() {
        // Without a network the network error view is shown; otherwise the generic error view, and
        // both offer reload.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mChangesFaces.setViewStatus(ViewStatus.NetErrorView);
        } else {
            mChangesFaces.setViewStatus(ViewStatus.ErrorView);
        }
    }

    private void search() {
        keyword = etSearch.getText().toString();
        DensityUtil.hideSoftInput(this);
        // An empty keyword only shows a toast and leaves the current view and page unchanged.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil2.show("请输入关键字", Toast.LENGTH_SHORT);
        } else {
            mChangesFaces.setViewStatus(ViewStatus.LoadingView);
            // a new search starts again from the first page
            page = 1;
            //获取数据
            fetchSearchResults();
        }
    }

    /**
     * Requests the current page with the stored keyword and channel. A null body or an empty list
     * shows the empty view; otherwise the results are replaced.
     */
    private void fetchSearchResults() {
        ApiClient.getMainApiService().searchNews(AppApplication.getCurrentProduct().getProductType(), keyword, UserInfoManager.getInstance().getLoginName(), channelId, page).enqueue(new Callback<NewsSearchBean>() {
            @Override
            public void onFailure(Call<NewsSearchBean> call, Throwable t) {
                showErrorView();
            }

            @Override
            public void onResponse(Call<NewsSearchBean> call, Response<NewsSearchBean> response) {
                NewsSearchBean body = response.body();
                if (body == null || CollectionUtils.isEmpty(body.getList())) {
                    mChangesFaces.setViewStatus(ViewStatus.EmptyView);
                } else {
                    // Cleared first so the list holds only this response's items.
                    results.clear();
                    results.addAll(body.getList());
                    // A new adapter is created each time because it takes the basepath from this
                    // response.
                    recyclerView.setAdapter(new NewsListAdapter(results, body.getBasepath()));
                    recyclerView.getAdapter().notifyDataSetChanged();
                    mChangesFaces.setViewStatus(ViewStatus.SuccessView);
                }
            }
        });
    }

    @OnClick(R.id.tv_search)
    public void onclick() {
        search();
    }

    @Override
    public void onReload(ViewStatus errorView) {
        fetchSearchResults();
    }

}
