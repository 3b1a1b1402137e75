/*
 * Getters only, so holders of a record cannot change it.
 */
package com.oblelio.cvplayer.interfaces;

/**
 * The saved play progress of one video.
 */
public interface ICVPlayerInfoRecord {
    long getCurrentPosition();

    long getDuration();

    long getMaxWatchPosition();

    boolean isCompleted();
}
