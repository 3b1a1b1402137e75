/*
 * Receives the outcome of a subtitle fetch: the video id and a local file path, or a failure.
 */
package com.oblelio.cvplayer.subtitle;

/**
 * Told when a subtitle file has been fetched.
 */
public interface ILoadSubtitleCallback {
    void onLoadSuccess(String videoId, String subtitlePath);

    void onLoadFail();
}
