/*
 * Per-video callbacks, keyed by video id: onProgressChange carries size updates, and
 * onStatusChange reports each new DownloadStatus.
 */
package com.tellenix.video.interfaces;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.model.VideoDownloadInfo;

/**
 * Told about every download on the main thread.
 */
public interface VideoDownloadObserver {
    void onProgressChange(String videoId, VideoDownloadInfo downloadInfo);

    void onStatusChange(String videoId, DownloadStatus downloadStatus, VideoDownloadInfo downloadInfo);
}
