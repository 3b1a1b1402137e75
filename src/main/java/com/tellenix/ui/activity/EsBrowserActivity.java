/*
 * Shows a URL in an X5 web view obtained from the application's AppComponent, with a toolbar that
 * displays the page title, a loading progress bar, and a menu for sharing the page or opening it
 * in the system browser. It is reachable through the router path /other/browser or through start,
 * both of which carry the address in the "url" extra. Back steps through the web view's history
 * before closing, and the activity forwards its pause, resume and destroy to the web view.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.WebView;
import com.tellenix.app_foundation.webview.AppWebView;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract_impl.ESWebViewProvider;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.ui.activity.base.BaseActivity;
import com.sytatia.escode.R;

@Route(name = "浏览器页面", path = "/other/browser", extras = 3)
public class EsBrowserActivity extends BaseActivity {

    /**
     * Declared for router injection, but onCreate also reads the same extra directly from the
     * intent and rejects a null value.
     */
    @Autowired(required = true, name = "url", desc = "要打开的链接")
    String url;


    private ProgressBar progressBar;
    private AppComponent appComponent;
    private AppWebView webView;

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public static void start(Context context, @NonNull String url) {
        Intent intent = new Intent(context, EsBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Null until onCreate creates the web view, so the back and lifecycle methods that use it rely
     * on onCreate having run.
     */
    public AppWebView getWebView() {
        return webView;
    }

    @Override
    public void onBackPressed() {
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These checks run before super.onCreate; Validate.notNull throws NullPointerException, so
        // a missing AppComponent or url stops the activity before any layout is set.
        org.apache.commons.lang3.Validate.notNull(getApplicationContext());
        // The component is looked up as a system service of the application context under
        // AppComponent's class name.
        appComponent = (AppComponent) getApplicationContext().getSystemService(AppComponent.class.getName());
        org.apache.commons.lang3.Validate.notNull(appComponent, "全局的dagger appComponent,这个不能为空", new Object[0]);

        url = getIntent().getStringExtra("url");
        org.apache.commons.lang3.Validate.notNull((Object) url);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_es_browser);

        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.browser_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {


                // Sharing runs through Login2Activity.runAfterLogin and hands the web view itself
                // to ShareHelper.
                if (menuItem.getItemId() == R.id.share) {

                    Login2Activity.runAfterLogin(EsBrowserActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            ShareHelper.getInstance((Context) mActivity)
                                    .shareWebPage(mActivity, getWebView());
                        }
                    });

                    return true;
                } else if (menuItem.getItemId() == R.id.open_with_system_browser) {
                    // Opens the starting url in an outside app; if no app can handle it, the
                    // exception is caught and a failure toast is shown.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "打开失败", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Every menu item, known or not, is reported as handled.
                return true;
            }
        });

        // The provided web view fills the container and starts loading; the chrome and view
        // clients are then replaced with subclasses that keep their base behaviour through super
        // and drive the toolbar title and progress bar.
        webView = appComponent.getWebViewProvider().provideX5WebView(this);

        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.loadUrl(url);

        getWebView().setWebChromeClient(new ESWebViewProvider.EsWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

                // The bar follows each progress step and hides at 100, e.g. 40 sets the bar to 40;
                // onPageStarted shows it again for the next load.
                updateProgress(i);
                if (i == 100) hideProgress();
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                toolbar.setTitle(s);
            }
        });
        getWebView().setWebViewClient(new ESWebViewProvider.EsWebViewClient(this) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideProgress();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                showProgress();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view after the activity's own teardown; onPause and onResume below
        // likewise forward the lifecycle so the page pauses while the screen is hidden.
        getWebView().destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWebView().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWebView().onResume();
    }
}
