/*
 * Declares the app's web view type as a thin subclass of X5WebView whose two constructors only
 * pass the context and XML attributes to the parent.
 */
package com.tellenix.app_foundation.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tellenix.app_foundation.web.X5WebView;

/**
 * The app's web view (X5 kernel), as IWebViewProvider hands it out.
 */
public class AppWebView extends X5WebView {

    public AppWebView(Context context) {
        super(context);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
