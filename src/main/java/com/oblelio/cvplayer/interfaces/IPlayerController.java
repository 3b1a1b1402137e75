/*
 * Commands to the player. Online play takes an id; offline play takes an id and a local path; both
 * take a start position and an autoplay flag. Definition and line changes also carry a seek
 * position.
 */
package com.oblelio.cvplayer.interfaces;

import android.view.SurfaceHolder;

/**
 * Commands to the media player.
 */
public interface IPlayerController {
    void playOnLine(String videoId, long seekPosition, boolean autoPlay);

    void playOffLine(String videoId, String localVideoPath, long seekPosition, boolean autoPlay);

    void start();

    void pause();

    void stop();

    void seek(long time);

    void setSurface(SurfaceHolder surface);

    void setSpeed(float speed);

    void setDefinition(int definitionCode, long seekPosition);

    void setNetworkLine(int line, long seekPosition);

    void setOption(int optionId, boolean value);

    void destroy();
}
