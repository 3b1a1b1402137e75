/*
 * Adapts a finished VideoDownloadInfo to the player interface ICVPlayerInfo. Id and title come
 * from the wrapped record, and the remaining answers are fixed values. An optional play progress
 * bean is carried alongside. Identity follows the wrapped record, so two wrappers of the same
 * video id are equal and hash alike.
 */
package com.tellenix.video.model;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;

import java.io.Serializable;

/**
 * A finished download together with its play progress, as the downloaded list shows it and the
 * full-screen player plays it.
 */
public class DownloadedVideoInfo implements ICVPlayerInfo, Serializable {
    private final VideoDownloadInfo downloadInfo;
    @Nullable
    private VideoPlayInfoBean videoPlayInfoBean;

    public DownloadedVideoInfo(@NonNull VideoDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public VideoDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Nullable
    public VideoPlayInfoBean getVideoPlayInfoBean() {
        return videoPlayInfoBean;
    }

    public void setVideoPlayInfoBean(@Nullable VideoPlayInfoBean videoPlayInfoBean) {
        this.videoPlayInfoBean = videoPlayInfoBean;
    }

    @Override
    public String getVideoId() {
        return downloadInfo.getVideoId();
    }

    @Override
    public String getTitle() {
        return downloadInfo.getTitle();
    }

    @Override
    public int getRoleType() {
        // The role type is always ROLE_TYPE_ENABLE, and the limit position below is
        // Long.MAX_VALUE, so no play position lies beyond it.
        return ROLE_TYPE_ENABLE;
    }

    @Override
    public long getLimitWatchPosition() {
        return Long.MAX_VALUE;
    }

    @Override
    public Bundle getData() {
        // Always null: no extra bundle is handed to the player, and there is no subtitle url below
        // either.
        return null;
    }

    /**
     * Progress of a downloaded video is kept under its chapter, like when it is played online.
     */
    @NonNull
    @Override
    public String getLevelLowId() {
        // A null chapter id becomes an empty string to keep the @NonNull contract.
        return downloadInfo.getChapterId() == null ? "" : downloadInfo.getChapterId();
    }

    @Nullable
    @Override
    public String getSubtitleDownloadUrl() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadedVideoInfo && downloadInfo.equals(((DownloadedVideoInfo) o).downloadInfo);
    }

    @Override
    public int hashCode() {
        return downloadInfo.hashCode();
    }
}
