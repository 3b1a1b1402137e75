// Stand-in for the CC video SDK (not served): the CC player with playback speed and the decoding, start-position and network-line settings; decoding settings have no effect here.
package com.bokecc.sdk.mobile.play;

import android.content.Context;

public class DWSpeedMediaPlayer extends DWMediaPlayer {

    public DWSpeedMediaPlayer() {
        super();
    }

    public DWSpeedMediaPlayer(Context context) {
        super(context);
    }

    public void setPlaybackSpeed(float speed) {
        getPlayback().setSpeed(speed);
    }

    public float getPlaybackSpeed() {
        return getPlayback().getSpeed();
    }

    /**
     * Where the next prepared video starts, in ms.
     */
    public void seekAtStart(long position) {
        getPlayback().setStartPosition(position);
    }

    /**
     * The video waits for start() once prepared.
     */
    public void unablePreparedAutoPlay() {
        getPlayback().setAutoStart(false);
    }

    public void enableSoundTouch() {
    }

    public void frameDrop() {
    }

    public void setHardwareDecodeEnable(boolean enable) {
    }

    /**
     * Opens the current video again (after a reset), on the other network line; both lines serve
     * the same video here.
     */
    public void toogleNetWorkLine() {
        if (getVideoId() == null) {
            throw new NullPointerException("no video opened");
        }
        openVideo();
    }
}
