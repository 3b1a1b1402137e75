/*
 * Views report user intents here instead of calling the player directly. These include play with
 * an id and a Bundle, pause, resume, stop, restart, seek, and definition, line, speed and option
 * changes. Surface and window-focus changes arrive here too.
 */
package com.oblelio.cvplayer.interfaces;

import android.os.Bundle;
import android.view.SurfaceHolder;

import com.oblelio.cvplayer.entity.CVPlayerInfo;

import java.util.List;

/**
 * Commands coming from the player views.
 */
public interface IPlayerViewActionGenerator {
    @Deprecated
    void onAttachedToWindow();

    @Deprecated
    void onDetachedFromWindow();

    void onSurfaceHolderChange(SurfaceHolder surfaceHolder);

    void onWindowFocusChange(boolean focus);

    void pause();

    void play(String videoId, Bundle data);

    /**
     * Takes a list of any CVPlayerInfo subtype together with the chapter name.
     */
    void resetPlayInfoList(String chapterName, List<? extends CVPlayerInfo> cvPlayerInfoList);

    void restart(boolean resetPosition);

    void resume();

    void seek(long position);

    void setDefinition(int definition);

    void setNetworkLine(int netWorkLine);

    void setPlaybackSpeed(float speed);

    void setPlayerOption(int option, boolean enable);

    void stop();
}
