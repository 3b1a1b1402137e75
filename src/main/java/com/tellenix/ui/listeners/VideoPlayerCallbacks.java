/*
 * Contracts linking a host to its player item: the item exposes its view and CVPlayer and takes
 * progress updates; the host switches full-screen.
 */
package com.tellenix.ui.listeners;

import android.view.View;

import com.oblelio.cvplayer.CVPlayer;

public interface VideoPlayerCallbacks {
    interface PlayerItem {

        View getView();

        void updateProgress(int position, int duration, int videoStatus);

        CVPlayer getPlayer();
    }

    interface PlayerHost {

        PlayerItem getPlayerItem();

        void setFullScreen(boolean isFullScreen);
    }
}
