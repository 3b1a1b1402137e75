// Stand-in for Tencent X5 (not served): told when a page link is a download rather than a page.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
