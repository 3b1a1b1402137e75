/*
 * Supplies the app's X5-based web views: init starts the QbSdk environment, and provideX5WebView
 * builds an ESWebView and attaches a page client, a chrome client and a download listener, each
 * holding the same activity. The ESWebView constructor sets the web settings and registers two
 * JavaScript bridges, GetEsWebPageInfoInterface always and ESJsInterface only for a
 * FragmentActivity. After each page finishes, EsWebViewClient injects
 * GetEsWebPageInfoInterface.JS, whose script calls back onReceiveShareInfo, which stores the page
 * description and image URL in a Bundle kept as the web view's tag. Links with the everstar scheme
 * go to the app's URI handler, and other non-http links open an external app only after the user
 * confirms.
 */
package com.tellenix.contract_impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.tellenix.app_foundation.webview.AppWebView;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IWebViewProvider;
import com.tellenix.func.sharesdk.ShareChannel;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.WeChatLauncher;
import com.tellenix.video.util.NetworkUtil;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

@Keep
@Route(path = "/basic_function/webview_provider", name = "webView提供者")
public class ESWebViewProvider implements IWebViewProvider {
    /**
     * Returns a bare platform WebView with none of the clients, settings or bridges that
     * provideX5WebView applies.
     */
    @Override
    @Deprecated
    public WebView getWebView(Context context, Bundle options) {
        return new WebView(context);
    }

    /**
     * Starts the X5 kernel setup asynchronously; the callback only logs whether view init
     * succeeded, so nothing here waits for or reacts to the result.
     */
    @Override
    public void init(Context context) {
        //x5内核初始化接口
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("tencentX5", "初始化:" + b);
            }
        });
    }

    /**
     * The bridges are registered inside the ESWebView constructor, so they already exist when
     * these clients are attached and before any page is loaded.
     */
    @Override
    public AppWebView provideX5WebView(FragmentActivity fragmentActivity) {
        final ESWebView webView = new ESWebView(fragmentActivity);
        webView.setWebViewClient(new EsWebViewClient(fragmentActivity));
        webView.setWebChromeClient(new EsWebChromeClient(fragmentActivity));
        webView.setDownloadListener(new EsWebViewDownLoadListener(fragmentActivity));
        return webView;
    }

    /**
     * Asks the user to confirm a download in a dialog showing the file name and size, then either
     * hands the URL to whatever app handles ACTION_VIEW or copies it to the clipboard.
     */
    public static class EsWebViewDownLoadListener implements DownloadListener {

        private final Context mContext;

        public EsWebViewDownLoadListener(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        @Override
        public void onDownloadStart(final String url, String s, String s1, String s2, long l) {
            // A dialog needs a live Activity; with a null context, a non-activity context or a
            // finishing activity, only a toast with the URL is shown.
            if (null == mContext || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
                ToastUtil2.show("打开失败 " + url, true);
                return;
            }
            StringBuilder sb = new StringBuilder();
            // The message is the URL's last path segment, a line break, then the content length
            // formatted by the platform; for example a URL ending in /files/app.apk with 1048576
            // bytes shows app.apk above a size of about 1 MB.
            sb.append(Uri.parse(url).getLastPathSegment()).append(System.getProperty("line.separator"));
            sb.append(Formatter.formatFileSize(mContext, l));

            new AlertDialog.Builder(mContext)
                    .setTitle("确定下载?")
                    .setMessage(sb)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starting the activity throws when no app handles the URL; the catch
                            // turns that into a toast instead of a crash.
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil2.show("找不到下载程序", true);
                            }
                        }
                    })
                    .setNeutralButton(android.R.string.copy, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The clip has no label; its plain-text content is the download URL.
                            ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            manager.setPrimaryClip(ClipData.newPlainText(null, url));
                            ToastUtil2.show("已复制", true);
                        }
                    })
                    .show();
        }
    }

    /**
     * Exposed to page scripts under NAME; the JavascriptInterface methods are callable from
     * JavaScript, and the script share call runs through the same ShareChannel share that native
     * code uses.
     */
    @Keep
    public static class ESJsInterface implements ShareChannel {
        public static final String NAME = "ESJsInterface";
        private FragmentActivity fragmentActivity;

        public ESJsInterface(FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
        }

        private boolean isEmpty(String text) {
            return StringUtils.isEmpty(text);
        }

        /**
         * Delegates to the ShareHelper obtained for the activity passed in, which may differ from
         * the one held in the field.
         */
        @Override
        public void share(@NonNull FragmentActivity fragmentActivity, @NonNull String title, @NonNull String content, @Nullable String thumb, @NonNull String webUrl, @Nullable ShareHelper.ShareCallback callback, @Nullable Bundle extra) {
            ShareHelper
                    .getInstance(fragmentActivity)
                    .share(fragmentActivity, title, content, thumb, webUrl, callback, extra);
        }

        /**
         * Rejects the call with a toast when title, thumb or webUrl is null or empty; content is
         * passed unchecked, the callback string is wrapped into a ShareHelper.ShareCallback, and
         * no extra Bundle is sent.
         */
        @JavascriptInterface
        public void share(@NonNull String title, @NonNull String content, @Nullable String thumb, @NonNull String webUrl, @NonNull String callback) {
            if (isEmpty(title) || isEmpty(thumb) || isEmpty(webUrl)) {
                ToastUtil2.show("参数错误", true);
                return;
            }
            share(fragmentActivity, title, content, thumb, webUrl, new ShareHelper.ShareCallback(callback), null);
        }

        @JavascriptInterface
        public void startWechat() {
            WeChatLauncher.launch(fragmentActivity);
        }
    }

    /**
     * Bridge through which the injected script hands page share data back to Java; each web view
     * gets its own instance bound to it, so results always land on that view's tag.
     */
    @Keep
    public static class GetEsWebPageInfoInterface {
        private final com.tencent.smtt.sdk.WebView webview;

        public static final String NAME = "GetEsWebPageInfoInterface";

        public GetEsWebPageInfoInterface(com.tencent.smtt.sdk.WebView webview) {
            this.webview = webview;
        }

        @SuppressLint("AddJavascriptInterface")
        public static void addToWebView(@NonNull com.tencent.smtt.sdk.WebView webview) {
            webview.addJavascriptInterface(new GetEsWebPageInfoInterface(webview), NAME);
        }

        /**
         * Script run after each page load: it reads the content of the description meta tag, then
         * walks the img elements and takes the first whose new Image reports width and height
         * above 50, and passes both values, empty strings when nothing is found, to
         * onReceiveShareInfo. Each search has its own try, so a missing meta tag still lets the
         * image search run. The bridge is named through NAME, so the script and the registration
         * stay in step.
         */
        public static final String JS = "function sendShareInfoToJava(){\n" +
                "\tvar desc = \"\";\n" +
                "\tvar imgurl = \"\";\n" +
                "\ttry{\n" +
                "\t\tdesc =  document.querySelector('meta[name=\"description\"]').getAttribute('content');\n" +
                "\t}catch(e){\n" +
                "\t\tconsole.log(e.message);\n" +
                "\t};\n" +
                "\t\n" +
                "\t\n" +
                "\tvar imgs = document.getElementsByTagName(\"img\");\n" +
                "\ttry{\n" +
                "\t\tfor(var i= 0 ; i < imgs.length;i++){\n" +
                "\t\t\tvar img = new Image();\n" +
                "\t\t\timg.src = imgs[i].getAttribute('src');\n" +
                "\t\t\tif(img.width > 50 && img.height > 50){\n" +
                "\t\t\t\timgurl = img.src;\n" +
                "\t\t\t\tbreak;\n" +
                "\t\t\t}\n" +
                "\t\t}\n" +
                "\t}catch(e){\n" +
                "\t\tconsole.log(e.message);\n" +
                "\t};\n" +
                "\tconsole.log(desc);\n" +
                "\tconsole.log(imgurl);\n" +
                NAME + ".onReceiveShareInfo(desc,imgurl);" +
                "}sendShareInfoToJava();";

        /**
         * Called from page JavaScript. Reuses a Bundle already set as the view's tag or creates
         * and sets one, so shareDesc and shareImageUrl are overwritten on each page load while any
         * other keys in that Bundle stay.
         */
        @JavascriptInterface
        public void onReceiveShareInfo(String desc, String imgUrl) {
            Bundle bundle;
            if (webview.getTag() instanceof Bundle) {
                bundle = (Bundle) webview.getTag();
            } else {
                bundle = new Bundle();
                webview.setTag(bundle);
            }
            bundle.putString("shareDesc", desc);
            bundle.putString("shareImageUrl", imgUrl);
            LogUtil.info(NAME, "onReceiveShareInfo," + desc + imgUrl);
        }
    }

    /**
     * Requires an AppComponent published as a system service under its class name on the
     * application context; construction fails through Validate.notNull when none is found.
     */
    public static class EsWebViewClient extends WebViewClient {
        private final Context mContext;
        private final AppComponent appComponent;

        public EsWebViewClient(Context context) {
            mContext = context;
            appComponent = (AppComponent) mContext
                    .getApplicationContext()
                    .getSystemService(AppComponent.class.getName());
            Validate.notNull(appComponent);
        }

        public Context getContext() {
            return mContext;
        }

        @CallSuper
        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs the share-info script on every finished page, which refreshes the tag Bundle
            // through onReceiveShareInfo.
            view.loadUrl("javascript:" + GetEsWebPageInfoInterface.JS);
        }

        @CallSuper
        @Override
        public boolean shouldOverrideUrlLoading(final com.tencent.smtt.sdk.WebView view, final String url) {
            // Three cases: an everstar scheme in any letter case goes to the app's URI handler,
            // whose result decides whether the view still loads it; a URL not starting with http,
            // such as tel: or another app's scheme, waits for the user to confirm; anything else,
            // https included, gets the default handling.
            Uri uri = Uri.parse(url);
            if (null != uri && StringUtils.equalsIgnoreCase(uri.getScheme(), "everstar")) {
                return appComponent.getESUriHandler().start(mContext, url);
            } else if (!url.startsWith("http")) {
                new AlertDialog.Builder(view.getContext())
                        .setMessage("将要跳转到其他app")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoOtherApp(view.getContext(), url);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                // Returning true keeps the view from loading the URL itself whether the user
                // confirms or cancels.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * NEW_TASK lets the start work even from a non-activity context; on failure a toast shows
         * the URL and the result is false.
         */
        private boolean gotoOtherApp(Context context, String url) {
            boolean succeed = true;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil2.show(MessageFormat.format("打开失败:{0}", url), true);
                succeed = false;
            }
            return succeed;
        }
    }

    /**
     * Holds the context only; every chrome callback keeps the default WebChromeClient behaviour.
     */
    public static class EsWebChromeClient extends WebChromeClient {
        private final Context mContext;

        public EsWebChromeClient(Context context) {
            mContext = context;
        }
    }

    public static class ESWebView extends AppWebView {

        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
        public ESWebView(Context context) {
            super(context, null);
            // JavaScript must be on for both the injected share-info script and the bridges
            // registered below.
            getSettings().setJavaScriptEnabled(true);
            getSettings().setAppCacheEnabled(true);
            getSettings().setAllowFileAccess(false);
            getSettings().setBuiltInZoomControls(true);
            getSettings().setDisplayZoomControls(false);
            getSettings().setDomStorageEnabled(true);                           //设定支持网页域存储
            // The app cache goes to a webView folder under the directory CacheManager returns for
            // this context.
            getSettings().setAppCachePath(CacheManager.getInstance().getCacheDir(context).concat("/").concat("webView"));
            // Appends the app's configured user agent after the default one, separated by a space.
            getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + AppComponent.getInstance().getAppStaticConfig().getUserAgent());
            // Online, pages always load from the network without the cache; offline, cached copies
            // are used when present. The choice is made once, when the view is built, and does not
            // follow later connectivity changes.
            if (NetworkUtil.isNetworkAvailable(context)) {
                getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            // The share-info bridge is always added; ESJsInterface needs a FragmentActivity, so
            // with any other context page scripts cannot call share or startWechat.
            GetEsWebPageInfoInterface.addToWebView(this);
            if (context instanceof FragmentActivity) {
                addJavascriptInterface(new ESJsInterface((FragmentActivity) context), ESJsInterface.NAME);
            }
        }
    }
}
