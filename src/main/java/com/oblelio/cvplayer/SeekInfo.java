/*
 * Mutable holder of one seek's duration and positions, with no checks.
 */
package com.oblelio.cvplayer;

/**
 * Positions of a seek in progress, all in milliseconds.
 */
public class SeekInfo {
    public long duration;
    public long currentPosition;
    public long seekingPosition;
}
