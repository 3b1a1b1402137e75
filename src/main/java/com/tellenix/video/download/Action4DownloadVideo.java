/*
 * Names the user's download requests: one set for a single video and one for every unfinished
 * download.
 */
package com.tellenix.video.download;

/**
 * What the user asks the download service to do.
 */
public final class Action4DownloadVideo {
    /**
     * Private constructor: the class is only a holder for the two enums.
     */
    private Action4DownloadVideo() {
    }

    /**
     * Actions on one video.
     */
    public enum SingleFile {
        Download,
        Cancel,
        Pause,
        Resume,
        ErrorRetry
    }

    /**
     * Actions on every unfinished download.
     */
    public enum AllFiles {
        StartAll,
        PauseAll
    }
}
