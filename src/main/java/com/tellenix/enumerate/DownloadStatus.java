/*
 * Names the lifecycle states a video download can be in.
 */
package com.tellenix.enumerate;

/**
 * States of a video download. A new download waits in the queue, downloads, and ends finished,
 * failed (Error) or removed (Canceled); the user can pause and resume it.
 */
public enum DownloadStatus {
    Waiting,
    Downloading,
    Paused,
    Finished,
    Error,
    Canceled
}
