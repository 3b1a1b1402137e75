/*
 * ARouter provider that hands out WebView instances. getWebView is deprecated and takes a Bundle
 * of settings; provideX5WebView needs a FragmentActivity and returns an AppWebView.
 */
package com.tellenix.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tellenix.app_foundation.webview.AppWebView;

public interface IWebViewProvider extends IProvider {
    /**
     * 获取应用内普通的{@link WebView}。
     *
     * @param context 上下文
     * @param bundle  参数
     *
     * @return 初始化了基本参数的webview对象。
     */
    @Deprecated
    WebView getWebView(Context context, Bundle bundle);

    /**
     * 获取带X5内核的Webview。
     */
    AppWebView provideX5WebView(FragmentActivity activity);
}
