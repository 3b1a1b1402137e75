/*
 * Holds one video's saved play progress and moves it between the player, the server and JSON
 * storage. Each build method fills every field once. The player build stamps the record with the
 * current device time; the server build keeps the server's time. Gson writes and reads the same
 * fields by name, so renaming a field changes the stored JSON. The overridden getters serve the
 * player's record interface, and only the completed flag can change after building.
 */
package com.tellenix.video.model;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfoRecord;
import com.tellenix.bean.VideoPlayInfoFromServer;

import java.io.Serializable;

/**
 * The play progress of one video in one chapter, as stored in the VideoPlayInfo table (as JSON in
 * its VideoInfoBean column). Times are milliseconds.
 */
@Keep
public class VideoPlayInfoBean implements ICVPlayerInfoRecord, Serializable {
    private String videoId;
    private String title;
    private String chapterId;
    private String unitId;
    private String priceId;
    private long currentPosition;
    private long maxWatchPosition;
    private long duration;
    private boolean hasCompleted;
    /**
     * Epoch milliseconds of the last progress change: device time for player builds, the server's
     * value for server builds.
     */
    private long updateTime;

    /**
     * Gson fills fields by name from JSON written by toJson; keys the JSON lacks keep Java
     * defaults (null, 0, false).
     */
    public static VideoPlayInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, VideoPlayInfoBean.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * The progress the player holds now. The chapter is the player info's level id; unit and
     * price come from its extra data when given, else the unit is the chapter.
     */
    public static VideoPlayInfoBean build(CVPlayerInfo cvPlayerInfo) {
        VideoPlayInfoBean bean = new VideoPlayInfoBean();
        bean.videoId = cvPlayerInfo.getVideoId();
        bean.title = cvPlayerInfo.getTitle();
        bean.chapterId = cvPlayerInfo.getLevelLowId();
        Bundle data = cvPlayerInfo.getBundle();
        // Bundle.getString with a default also returns the chapter id when the key is absent or
        // maps to null, so the unit falls back to the chapter in both cases.
        bean.unitId = data.getString("unitId", bean.chapterId);
        bean.priceId = data.getString("priceId");
        bean.currentPosition = cvPlayerInfo.getCurrentPosition();
        // The reported furthest point can lag behind the current one, so the larger is kept: a
        // reported max of 30000 with a current position of 45000 stores 45000.
        bean.maxWatchPosition = Math.max(cvPlayerInfo.getMaxWatchPosition(), cvPlayerInfo.getCurrentPosition());
        bean.duration = cvPlayerInfo.getDuration();
        bean.hasCompleted = cvPlayerInfo.isCompleted();
        bean.updateTime = System.currentTimeMillis();
        return bean;
    }

    public static VideoPlayInfoBean build(VideoPlayInfoFromServer.VideoPlayInfoResponse response) {
        VideoPlayInfoBean bean = new VideoPlayInfoBean();
        bean.videoId = response.getVideoId();
        bean.title = response.getTitle();
        bean.chapterId = response.getChapterId();
        // Same fallback as the player build: a server record without a unit uses its chapter.
        bean.unitId = response.getUnitId() == null ? response.getChapterId() : response.getUnitId();
        bean.priceId = response.getPriceId();
        bean.currentPosition = response.getPosition();
        // The server record carries a single position, so the furthest watched point starts equal
        // to it: a position of 12000 gives 12000 for both.
        bean.maxWatchPosition = response.getPosition();
        bean.duration = response.getDuration();
        bean.hasCompleted = response.isCompleted();
        bean.updateTime = response.getUpdateTime();
        return bean;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getPriceId() {
        return priceId;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returns the same value as getCurrentPosition, under the name the server response uses.
     */
    public long getPosition() {
        return currentPosition;
    }

    @Override
    public long getMaxWatchPosition() {
        return maxWatchPosition;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isCompleted() {
        return hasCompleted;
    }

    /**
     * The only mutator; it lets a stored record be marked finished without rebuilding it from the
     * player.
     */
    public void setHasCompleted(boolean hasCompleted) {
        this.hasCompleted = hasCompleted;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
