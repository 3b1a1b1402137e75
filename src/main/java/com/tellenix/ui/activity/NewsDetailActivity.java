/*
 * Shows one news article: it loads the article's detail by id, puts the article page in a browser
 * fragment, and sets up the comments bar and toolbar menu from the same response. onCreate binds
 * the views, takes newsId from ARouter and checks it before the first loadDetail call; the error
 * view's reload listener calls loadDetail again. Tapping the comments bar opens comments at once
 * when the response has a feed id. Otherwise a FeedIdTask fetches the feed id first and then opens
 * them. The Rx subscription and each task are added to getOnDestoryCencelHelper().
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.NewsDetailBean;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.LoadingBrowserFragment;
import com.tellenix.ui.fragment.TopicCellFragment;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.dimen.MessageLoadingDialog;
import com.sytatia.escode.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 资讯详情
 */
@Route(path = "/news/detail", extras = 1, name = "资讯详情")
public class NewsDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(2131493051)
    ChangingFaces2 mChangeFace;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.tv_comments_count)
    TextView mTvCommentsCount;

    /**
     * ARouter injects this from the "news_id" extra; onCreate rejects null before any request uses
     * it.
     */
    @Autowired(name = "news_id", required = true)
    String newsId;
    /**
     * Marked non-null but assigned only in onCreate from the AppComponent, so it is available from
     * then on; the share action reads it.
     */
    @NonNull
    private IPageNavigator pageNavigator;
    /**
     * Holds the most recent task; each tap that needs a feed id replaces it with a new one.
     */
    private FeedIdTask feedIdTask;

    /**
     * Builds the request from the current product type and newsId. The request runs on the io
     * scheduler and the result comes back on the main thread, so the view updates below are done
     * on the UI thread. The loading view shows as soon as the request is subscribed. Success shows
     * the content and calls showDetail; any error shows the network error view, whose reload calls
     * this method again.
     */
    private void loadDetail() {
        Subscription subscription = ApiClient.getMainApiService().getNewsDetail(AppProductManager.getInstance(NewsDetailActivity.this).getCurrentProduct2().getProductType(), newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mChangeFace.setViewStatus(ViewStatus.LoadingView);
                    }
                }).subscribe(new SingleSubscriber<NewsDetailBean>() {
                    @Override
                    public void onSuccess(NewsDetailBean bean) {
                        mChangeFace.setViewStatus(ViewStatus.SuccessView);
                        showDetail(bean);
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        mChangeFace.setViewStatus(ViewStatus.NetErrorView);
                    }
                });
        // Registered so the request's lifetime is tied to the activity through the helper.
        getOnDestoryCencelHelper().add(subscription);
    }

    private void showDetail(NewsDetailBean bean) {
        // A fragment tagged "webview" is reused if it exists, so running showDetail again does not
        // add a second browser; an existing fragment keeps the URL it was created with.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("webview");
        final NewsDetailBean.ContentBean content = bean.getContent();
        // Plain concatenation with no separator added: basepath "B/" and url "n.html" give
        // "B/n.html".
        final String contentUrl = bean.getBasepath() + content.getUrl();
        if (fragment == null) {
            LoadingBrowserFragment browserFragment = LoadingBrowserFragment.newInstance(contentUrl);
            // commitAllowingStateLoss is used because this runs from an async callback that may
            // arrive after the state is saved, when commit() would throw IllegalStateException.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, browserFragment, "webview").commitAllowingStateLoss();
        }

        mLlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty feed id means the detail response did not link a comment feed,
                // so it must be fetched by news id first.
                if (TextUtils.isEmpty(content.getFeedId())) {
                    feedIdTask = new FeedIdTask(NewsDetailActivity.this, newsId);
                    feedIdTask.startWork();
                    // Each task is registered as well, so it is tracked by the same helper as the
                    // detail request.
                    getOnDestoryCencelHelper().add(feedIdTask);
                } else {
                    openComments(NewsDetailActivity.this, content.getFeedId());
                }
            }
        });

        // The count comes from the detail response, not from the comment feed.
        mTvCommentsCount.setText(String.valueOf(content.getComments()));

        mToolbar.inflateMenu(R.menu.browser_menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.share) {
                    // Sharing goes through Login2Activity.runAfterLogin. The share path is built
                    // by replacing the "$id" placeholder, so news id 42 gives
                    // "/news/detail?id=42".
                    Login2Activity.runAfterLogin(NewsDetailActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            pageNavigator.startShare(NewsDetailActivity.this, "/news/detail?id=$id".replace("$id", newsId), content.getTitle(), content.getDescription(), contentUrl, content.getImg(), null);
                        }
                    });
                } else if (item.getItemId() == R.id.open_with_system_browser) {
                    // Hands the same concatenated content URL to whichever app handles
                    // ACTION_VIEW; NEW_TASK starts it in its own task.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // Returning true marks every menu click as handled, including ids matched by
                // neither branch.
                return true;
            }
        });
    }

    /**
     * Static and Context-based, so FeedIdTask can call it with only the context it holds. The
     * AppComponent is looked up by class name through the application context's getSystemService,
     * and Validate.notNull throws NullPointerException if it is missing.
     */
    private static void openComments(Context context, String feedId) {
        AppComponent systemService = (AppComponent) context.getApplicationContext().getSystemService(AppComponent.class.getName());
        org.apache.commons.lang3.Validate.notNull(systemService);
        systemService.getPageNavigator().startCommentDetail(context, feedId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        AppComponent systemService = (AppComponent) getApplicationContext().getSystemService(AppComponent.class.getName());
        org.apache.commons.lang3.Validate.notNull(systemService);
        pageNavigator = systemService.getPageNavigator();
        // Views are bound first, then ARouter fills newsId, and then it is checked, all before
        // loadDetail first runs.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        org.apache.commons.lang3.Validate.notNull((Object) newsId);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mChangeFace.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                loadDetail();
            }
        });
        loadDetail();
    }


    /**
     * Shows a loading dialog, fetches the feed id for newsId off the UI thread, then dismisses the
     * dialog and either opens comments or shows a toast. The background step returns the id string
     * or null.
     */
    private static class FeedIdTask extends InfiniteAsyncTask {
        private final Context context;
        private final MessageLoadingDialog dialog;
        private final String newsId;

        public FeedIdTask(Context context, String newsId) {
            org.apache.commons.lang3.Validate.notNull(context);
            org.apache.commons.lang3.Validate.notNull((Object) newsId);
            this.context = context;
            this.dialog = new MessageLoadingDialog(context);
            this.newsId = newsId;
        }

        @Override
        protected void onPreExecute() {
            dialog.showMessage("加载中...");
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = ApiUrls.getNewsFeedUrl(newsId);
            // NetFirst cache mode; an empty or null reply skips parsing and yields null.
            String json = NetUtil.getInstance(context.getApplicationContext()).getString(NetUtil.CacheType.NetFirst, url);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    // getString throws JSONException when "feedId" is absent; it is caught below,
                    // and the method then returns null.
                    return object.getString("feedId");
                } catch (JSONException e) {
                    LogUtil.e(TopicCellFragment.class, e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Null here means the fetch or parse failed.
            String feedId = (String) o;
            dialog.dismiss();
            if (!TextUtils.isEmpty(feedId)) {
                openComments(context, feedId);
            } else {
                ToastUtil.show(context, "网络错误，请稍后试试");
            }
        }


    }
}
