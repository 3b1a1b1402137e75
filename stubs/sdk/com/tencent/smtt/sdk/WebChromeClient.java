// Stand-in for Tencent X5 (not served): progress, title and icon callbacks of an X5 WebView (fed from the system web view).
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }
}
