/*
 * Exposes a video play record through the course recorder contract, reading each value from the
 * wrapped bean on every call.
 */
package com.tellenix.contract_impl;

import com.tellenix.contract.communicate.ICourseDataManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.apache.commons.lang3.Validate;

/**
 * Maps a video play record onto the course recorder contract. The record is passed to Validate.notNull and
 * kept for the delegate's lifetime.
 */
class VideoRecorderDelegate implements ICourseDataManager.IVideoRecorderInfo {
    private final VideoPlayInfoBean videoPlayInfoBean;

    VideoRecorderDelegate(VideoPlayInfoBean videoPlayInfoBean) {
        // A null record fails here with NullPointerException rather than on first use.
        Validate.notNull(videoPlayInfoBean);
        this.videoPlayInfoBean = videoPlayInfoBean;
    }

    @Override
    public String getChapterId() {
        return videoPlayInfoBean.getChapterId();
    }

    @Override
    public String getCourseId() {
        // The course id is taken from the bean's price id.
        return videoPlayInfoBean.getPriceId();
    }

    @Override
    public long getCurrentPosition() {
        // Position and duration are returned in whatever unit the bean stores them.
        return videoPlayInfoBean.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoPlayInfoBean.getDuration();
    }

    @Override
    public long getModifyTime() {
        // The modify time is the bean's update time.
        return videoPlayInfoBean.getUpdateTime();
    }

    @Override
    public String getTitle() {
        return videoPlayInfoBean.getTitle();
    }

    @Override
    public String getUnitId() {
        return videoPlayInfoBean.getUnitId();
    }

    @Override
    public String getVideoId() {
        return videoPlayInfoBean.getVideoId();
    }
}
