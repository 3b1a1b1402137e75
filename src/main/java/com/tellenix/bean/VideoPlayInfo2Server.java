/*
 * Turns a local play record into the form that is uploaded in the videos array, copying ids,
 * title, position, duration, completion and update time field by field. build rejects records that
 * the server cannot file, so callers must drop null results before serializing the list.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.video.model.VideoPlayInfoBean;

/**
 * One play record as it is uploaded (the "videos" field of /video/user/{username}.do is a JSON
 * array of these). Times are milliseconds.
 */
@Keep
public class VideoPlayInfo2Server {
    private String videoId;
    private String chapterId;
    private String unitId;
    private String priceId;
    private String title;
    private long position;
    private long duration;
    private boolean completed;
    private long updateTime;

    /**
     * Null for a record without video or chapter id, which the server could not file.
     */
    @Nullable
    public static VideoPlayInfo2Server build(VideoPlayInfoBean bean) {
        // An empty string counts as missing. For example, a record with a video id but a null
        // chapter id gives null.
        if (bean == null || TextUtils.isEmpty(bean.getVideoId()) || TextUtils.isEmpty(bean.getChapterId())) {
            return null;
        }
        // The fields are private and have no getters, so only a reflective serializer reads them.
        VideoPlayInfo2Server info = new VideoPlayInfo2Server();
        info.videoId = bean.getVideoId();
        info.chapterId = bean.getChapterId();
        info.unitId = bean.getUnitId();
        info.priceId = bean.getPriceId();
        info.title = bean.getTitle();
        // The bean's current position goes under the key position, the same key that
        // VideoPlayInfoResponse reads on download.
        info.position = bean.getCurrentPosition();
        info.duration = bean.getDuration();
        info.completed = bean.isCompleted();
        info.updateTime = bean.getUpdateTime();
        return info;
    }
}
