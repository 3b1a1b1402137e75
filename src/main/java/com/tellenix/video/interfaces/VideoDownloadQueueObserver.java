package com.tellenix.video.interfaces;

import com.tellenix.video.model.VideoDownloadInfo;

import java.util.List;

/**
 * Told about the download queue as a whole, on the main thread.
 */
public interface VideoDownloadQueueObserver {
    /**
     * @param infoList the unfinished downloads
     */
    void onTotalDownloadProgressChange(List<VideoDownloadInfo> infoList);

    /**
     * The queue ran empty.
     */
    void onFinishDownload();

    /**
     * @param count    number of unfinished downloads
     * @param infoList the unfinished downloads
     */
    void onDownloadTaskCountChange(int count, List<VideoDownloadInfo> infoList);
}
