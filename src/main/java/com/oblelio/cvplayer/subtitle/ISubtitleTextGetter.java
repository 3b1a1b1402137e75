/*
 * Defines a single-method contract: subtitleUrl may be null while videoId and the callback are
 * required, and the outcome arrives through the callback.
 */
package com.oblelio.cvplayer.subtitle;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Fetches the subtitle file of a video and hands its local path to the callback.
 */
public interface ISubtitleTextGetter {
    void getSubtitle(@NonNull String videoId, @Nullable String subtitleUrl, @NonNull ILoadSubtitleCallback loadSubtitleCallback);
}
