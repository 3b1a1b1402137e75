/*
 * Every method takes the video id. Decode and encode report success as a boolean, and the path
 * lookup may return null.
 */
package com.oblelio.cvplayer.interfaces;

import android.support.annotation.Nullable;

/**
 * Decodes a downloaded video before it is played and encodes it again afterwards. Both take the
 * video id.
 */
public interface ILocalFileProcessor {
    boolean doDecodeLocalVideoFile(String videoId);

    boolean doEncodeLocalVideoFile(String videoId);

    @Nullable
    String getLocalVideoFilePath(String videoId);
}
