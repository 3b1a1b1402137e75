/*
 * Extends DWSpeedMediaPlayer with two ways to choose a source. The user id and API key given at
 * construction are kept, so an online video needs only its id. A local file is checked before it
 * is used. Either setter must be followed by prepareAsync, and resetAllListeners clears every
 * callback before teardown.
 */
package com.oblelio.cvplayer.media_player;

import android.content.Context;

import com.bokecc.sdk.mobile.play.DWSpeedMediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * The CC player as the player controller uses it: online videos are opened by their CC video id
 * with the account the player was built with, downloaded videos by their file.
 */
public class BokeccMediaPlayer extends DWSpeedMediaPlayer {
    private final Context context;
    private final String userId;
    private final String apiKey;

    public BokeccMediaPlayer(Context context, String userId, String apiKey) {
        super(context);
        // Only the application context is kept for online sources, so this field never holds on to
        // an Activity.
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.apiKey = apiKey;
    }

    /**
     * Opens the online video with this CC id; prepareAsync must follow.
     */
    public void setOnLinePlayVideoId(String videoId) {
        setVideoPlayInfo(videoId, userId, apiKey, context);
    }

    /**
     * Opens a downloaded file; prepareAsync must follow.
     *
     * @throws IOException when the file is missing or empty
     */
    public void setLocalFilePath(String path) throws IOException {
        File file = path == null ? null : new File(path);
        // A null path, a missing file, a directory and a 0-byte file all throw before
        // setDataSource is reached.
        if (file == null || !file.isFile() || file.length() == 0) {
            throw new IOException("video file not found: " + path);
        }
        setDataSource(file.getAbsolutePath());
    }

    /**
     * Drops every listener, so nothing reacts to what the player still reports while it is torn
     * down.
     */
    public void resetAllListeners() {
        setOnPreparedListener(null);
        setOnErrorListener(null);
        setOnVideoSizeChangedListener(null);
        setOnInfoListener(null);
        setOnBufferingUpdateListener(null);
        setOnCompletionListener(null);
        setOnSeekCompleteListener(null);
    }
}
