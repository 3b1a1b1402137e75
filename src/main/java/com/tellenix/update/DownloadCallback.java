/*
 * Events that the download service reports; progress is a percentage of the server-reported
 * length.
 */
package com.tellenix.update;

interface DownloadCallback {
    void onComplete();
    void onProgress(int progress);
    void onError();
}
