// Stand-in for the CC live SDK (not served): keeps the pages of an animated document inside its web view.
package com.bokecc.sdk.mobile.live.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DocWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
