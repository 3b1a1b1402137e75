/*
 * Keeps one running span start under the object lock. resetStartTime opens the span, refreshToday
 * books the elapsed part and moves the start forward, and resetEndTime books the rest and closes
 * it. Booked time goes under a key built from the user name and the current local date.
 * getTodayPlayDuration adds the part of a running span not yet booked.
 */
package com.oblelio.cvplayer.util;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IObtainUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Adds up how long the current user has watched today. A span starts when playback starts and the
 * elapsed time is added whenever it ends or the progress is refreshed. Totals are kept per user and
 * per day in preferences, so they survive the player.
 */
public class PlayTimeRecorder {
    private static final String PREFERENCES_NAME = "cv_play_time_record";

    private final IObtainContext obtainContext;
    private final PlayerContext playerContext;
    /**
     * Elapsed-realtime start of the running span, or -1 when nothing is playing.
     */
    private long spanStart = -1;

    public PlayTimeRecorder(IObtainContext obtainContext, PlayerContext playerContext) {
        this.obtainContext = obtainContext;
        this.playerContext = playerContext;
    }

    private SharedPreferences preferences() {
        return obtainContext.getContext().getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);
    }

    private String todayKey() {
        IObtainUserInfo userInfo = playerContext.getIObtainUserInfo();
        // With no user info the name part is empty, so all such play is pooled under the key "_"
        // plus the date.
        String user = userInfo == null ? "" : String.valueOf(userInfo.getUserName());
        // The date is taken when time is booked, so a span that runs past midnight goes wholly to
        // the day it is added on.
        return user + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Playback started.
     */
    public synchronized void resetStartTime() {
        // Calling this while a span runs discards its unbooked part and starts over.
        spanStart = SystemClock.elapsedRealtime();
    }

    /**
     * Playback stopped; the running span is added to today.
     */
    public synchronized void resetEndTime() {
        if (spanStart >= 0) {
            add(SystemClock.elapsedRealtime() - spanStart);
        }
        spanStart = -1;
    }

    /**
     * Called on every progress tick: adds the time since the last tick, so a day change or a
     * killed process loses at most one tick.
     */
    public synchronized void refreshToday() {
        if (spanStart >= 0) {
            long now = SystemClock.elapsedRealtime();
            add(now - spanStart);
            spanStart = now;
        }
    }

    public synchronized long getTodayPlayDuration() {
        long running = spanStart >= 0 ? SystemClock.elapsedRealtime() - spanStart : 0;
        return preferences().getLong(todayKey(), 0) + running;
    }

    private void add(long elapsed) {
        // A zero or negative gap writes nothing.
        if (elapsed <= 0) {
            return;
        }
        SharedPreferences preferences = preferences();
        String key = todayKey();
        // apply writes to disk in the background but updates the in-memory value at once, so the
        // next read sees the new total.
        preferences.edit().putLong(key, preferences.getLong(key, 0) + elapsed).apply();
    }
}
