/*
 * Callbacks the media player side fires: buffering, prepare, progress, seek, size, first render
 * and completion. Errors take two paths, one carrying a CVErrorCode and one for other reasons with
 * the video id.
 */
package com.oblelio.cvplayer.interfaces;

import android.os.Bundle;

import com.oblelio.cvplayer.CVErrorCode;

/**
 * Events coming from the media player.
 */
public interface IMediaPlayerActionGenerator {
    void onBufferEnd();

    void onBufferStart();

    void onBufferingUpdate(float precent);

    void onComplete(String videoId);

    void onError(CVErrorCode cvErrorCode, Bundle bundle);

    void onErrorOtherReason(Bundle bundle, String videoId);

    void onPrepared(Bundle bundle);

    void onProgressChange(String videoId, long position, long duration);

    void onSeekComplete();

    void onVideoSizeChange(int width, int height);

    void onVideoStartRender();
}
