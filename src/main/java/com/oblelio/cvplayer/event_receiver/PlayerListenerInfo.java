/*
 * Keeps three lists of listeners for user code: play-info changes, progress, and play events.
 * Public add and remove methods manage them. The package-private notify methods are called from
 * the event receiver in this package; each walks its list and calls every listener in the order
 * added. Errors are not passed on: notifyError only logs the code.
 */
package com.oblelio.cvplayer.event_receiver;

import android.support.annotation.Nullable;

import com.oblelio.cvplayer.util.PlayerLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners a user of the player registered. The notify methods run on the main thread (see
 * {@link PlayerListenerInfoEventReceiver}).
 */
public class PlayerListenerInfo {
    private static final String TAG = "PlayerListenerInfo";

    /**
     * Copy-on-write lists let a listener add or remove listeners, itself included, during a
     * callback without a ConcurrentModificationException. The running loop keeps its snapshot, so
     * a listener added meanwhile first hears the next event.
     */
    private final List<OnPlayInfoChangeListener> mPlayInfoChangeListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayerProgressListener2> mProgressListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayerEventListener> mPlayerEventListeners = new CopyOnWriteArrayList<>();

    public void addOnPlayInfoChangeListener(OnPlayInfoChangeListener listener) {
        // Null and an already present listener are ignored, so each listener hears each event
        // once.
        if (listener != null && !mPlayInfoChangeListeners.contains(listener)) {
            mPlayInfoChangeListeners.add(listener);
        }
    }

    public void removeOnPlayInfoChangeListener(OnPlayInfoChangeListener listener) {
        // Removing a listener that was never added does nothing.
        mPlayInfoChangeListeners.remove(listener);
    }

    public void addOnVideoProgressListener2(OnPlayerProgressListener2 listener) {
        if (listener != null && !mProgressListeners.contains(listener)) {
            mProgressListeners.add(listener);
        }
    }

    public void removeVideoProgressListener(OnPlayerProgressListener2 listener) {
        mProgressListeners.remove(listener);
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !mPlayerEventListeners.contains(listener)) {
            mPlayerEventListeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        mPlayerEventListeners.remove(listener);
    }

    void notifyOnStartPlay(String videoId, long startPosition) {
        for (OnPlayerEventListener listener : mPlayerEventListeners) {
            listener.onStartPlay(videoId, startPosition);
        }
    }

    /**
     * @param index position of the video in the play list
     */
    void notifyPlayInfoChange(int index, String videoId) {
        for (OnPlayInfoChangeListener listener : mPlayInfoChangeListeners) {
            listener.onPlayInfoChange(index, videoId);
        }
    }

    void notifyError(int errorCode) {
        // Only logs at warning level, in the form "play error:" followed by the code. No listener
        // is called.
        PlayerLog.w(TAG, "play error:" + errorCode);
    }

    void notifyOnPause(String videoId) {
        for (OnPlayerEventListener listener : mPlayerEventListeners) {
            listener.onPause(videoId);
        }
    }

    void notifyVideoProgressChange2(String videoId, long position, long duration) {
        for (OnPlayerProgressListener2 listener : mProgressListeners) {
            listener.onProgressChange(videoId, position, duration);
        }
    }

    void notifyOnComplete(String videoId, @Nullable String nextVideoId) {
        for (OnPlayerEventListener listener : mPlayerEventListeners) {
            listener.onComplete(videoId, nextVideoId);
        }
    }

    public interface OnPlayInfoChangeListener {
        /**
         * @param index position of the now playing video in the play list
         */
        void onPlayInfoChange(int index, String videoId);
    }

    /**
     * progress and total receive the position and duration given to notifyVideoProgressChange2.
     */
    public interface OnPlayerProgressListener2 {
        void onProgressChange(String videoId, long progress, long total);
    }

    public interface OnPlayerEventListener {
        void onPause(String videoId);

        /**
         * @param nextVideoId the video that will play next, null when none
         */
        void onComplete(String videoId, @Nullable String nextVideoId);

        void onStartPlay(String videoId, long startPosition);
    }
}
