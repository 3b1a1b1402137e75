/*
 * Tracks which player view holds playback focus and moves focus between views, passing the losing
 * view's state to the gaining view before making it current.
 */
package com.oblelio.cvplayer;

import android.support.annotation.NonNull;

import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.playerview.AbstractPlayerView;

class CVPlayerViewManager {

    private volatile IPlayerView mCurrentPlayerView;

    IPlayerView getCurrentPlayerView() {
        return mCurrentPlayerView;
    }


    void setCurrentPlayerView(@NonNull IPlayerView currentPlayerView) {
        // Setting the same view again does nothing; the first view ever set gets no handed-over
        // state, only the focus-gained call.
        if (currentPlayerView != mCurrentPlayerView) {
            IPlayerView lastPlayer = mCurrentPlayerView;
            if (lastPlayer != null) {
                AbstractPlayerView.PlayerViewState playerViewState = lastPlayer.onPlayerFocusWillLose();
                //失去焦点
                lastPlayer.onPlayerFocusChange(false);
                currentPlayerView.onPlayerFocusWillGain(playerViewState);
            }
            //获取焦点
            mCurrentPlayerView = currentPlayerView;
            currentPlayerView.onPlayerFocusChange(true);
        }
    }

}
