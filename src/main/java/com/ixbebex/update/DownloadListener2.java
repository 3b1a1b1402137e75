/*
 * Callback contract through which the download service reports progress, completion or failure.
 */
package com.ixbebex.update;

public interface DownloadListener2 {

    /**
     * @param progress 下载进度
     */
    void onProgress(int progress);

    /**
     * 完成下载
     */
    void onFinished();

    /**
     * 下载出错
     */
    void onError();
}
