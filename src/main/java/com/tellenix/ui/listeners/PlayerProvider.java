/*
 * Contracts for an owner that exposes its video id and CVPlayer and toggles full-screen mode.
 */
package com.tellenix.ui.listeners;

import com.oblelio.cvplayer.CVPlayer;

public interface PlayerProvider {

    interface PlayerInfo {
        String getVideoId();

        CVPlayer getPlayer();
    }

    interface PlayerOwner {
        PlayerInfo getPlayerInfo();

        void setFullScreen(boolean isFull);
    }
}
