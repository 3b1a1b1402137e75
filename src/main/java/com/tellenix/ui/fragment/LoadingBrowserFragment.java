/*
 * Shows a web page in an X5 WebView supplied by the app component, loading the url from the
 * arguments. onAttach gets the component through the application context's system service lookup
 * and reads the url. onViewCreated creates the WebView, adds it to the container with progress and
 * page clients, and loads the url. The back key and onBackPressed step back through the WebView's
 * history. Pause and resume are passed to the WebView, and onDestroyView detaches and destroys it.
 */
package com.tellenix.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;
import com.tellenix.app_foundation.webview.AppWebView;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract_impl.ESWebViewProvider;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.sytatia.escode.R;

import org.apache.commons.lang3.Validate;

public class LoadingBrowserFragment extends BaseFragment {

    /**
     * The url is stored under the key "url", which onAttach reads back.
     */
    public static LoadingBrowserFragment newInstance(@NonNull String url){
        Bundle bundle = new Bundle();
        LoadingBrowserFragment fragment = new LoadingBrowserFragment();
        bundle.putString("url",url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created in onViewCreated; onPause, onResume and onBackPressed use it directly, so they need
     * the view to have been created.
     */
    protected AppWebView mWebView;
    private AppComponent appComponent;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    /**
     * Starts as the argument url and is updated on each overridden navigation and finished page.
     */
    private String mCurrentUrl;

    public AppWebView getWebView(){
        return mWebView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Validate.notNull(context.getApplicationContext());
        // Validate.notNull throws NullPointerException when the component or the arguments are
        // missing, failing at attach time.
        appComponent = (AppComponent) context.getApplicationContext().getSystemService(AppComponent.class.getName());

        Validate.notNull(appComponent, "全局的dagger appComponent,这个不能为空");

        Validate.notNull(getArguments());
        mCurrentUrl = getArguments().getString("url");
    }

    /**
     * @return if the webview consume the back key
     */
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.loading_browser_fragment, container, false);
        // Binds mContainer and mProgress from the inflated layout before onViewCreated uses them.
        ButterKnife.bind(this,inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // The WebView is removed from its parent before removeAllViews and destroy.
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWebView = appComponent.getWebViewProvider().provideX5WebView(requireActivity());
        mContainer.addView(mWebView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new PageWebViewClient(getContext()));
        mWebView.setWebChromeClient(new ProgressWebChromeClient(getContext()));
        mWebView.loadUrl(mCurrentUrl);

        // The view must be focusable to get key events; only the back key's ACTION_DOWN is
        // handled, and it is consumed only when the WebView can go back.
        view.setFocusable(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        boolean canGoBack = mWebView.canGoBack();
                        if (canGoBack) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private class ProgressWebChromeClient extends ESWebViewProvider.EsWebChromeClient {

        public ProgressWebChromeClient(Context context) {
            super(context);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            // At 100 the bar is hidden; below 100 an INVISIBLE bar is shown with the new value.
            // After onPageFinished sets GONE, a later value such as 40 only updates progress and
            // the bar stays hidden until shouldOverrideUrlLoading makes it visible.
            if (i == 100) {
                mProgress.setVisibility(View.INVISIBLE);
            } else if (View.INVISIBLE == mProgress.getVisibility()) {
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(i);
            } else {
                mProgress.setProgress(i);
            }

            super.onProgressChanged(webView, i);
        }

        /**
         * 获得网页的标题 title
         */
        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }
    }

    private class PageWebViewClient extends ESWebViewProvider.EsWebViewClient {

        public PageWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Shows the bar and records the new url before the default handling decides whether to
            // load it.
            mProgress.setVisibility(View.VISIBLE);
            mCurrentUrl = url;
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Records the finished page's url and hides the bar with GONE, not INVISIBLE.
            mCurrentUrl = s;
            mProgress.setVisibility(View.GONE);
        }
    }
}
