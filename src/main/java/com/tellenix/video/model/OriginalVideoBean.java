/*
 * Holds an immutable video id, title and chapter id. It is built either from an existing download
 * record or from a course video, so the download service takes one type from both sources.
 */
package com.tellenix.video.model;

import android.support.annotation.NonNull;

import com.tellenix.bean.VideoClass;

import java.io.Serializable;

/**
 * What the download service needs to know of a video to download it.
 */
public class OriginalVideoBean implements Serializable {
    private final String videoId;
    private final String title;
    private final String chapterId;

    /**
     * Private, so instances come only from the two create factories, which copy the three values
     * without checking them for null.
     */
    private OriginalVideoBean(String videoId, String title, String chapterId) {
        this.videoId = videoId;
        this.title = title;
        this.chapterId = chapterId;
    }

    public static OriginalVideoBean create(@NonNull VideoDownloadInfo info) {
        return new OriginalVideoBean(info.getVideoId(), info.getTitle(), info.getChapterId());
    }

    public static OriginalVideoBean create(@NonNull VideoClass.Video video) {
        return new OriginalVideoBean(video.getVideoId(), video.getTitle(), video.getChapterId());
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
}
