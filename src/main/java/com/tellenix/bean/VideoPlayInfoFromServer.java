/*
 * Holds the play records downloaded from the server, one VideoPlayInfoResponse per video. The
 * field names match VideoPlayInfo2Server, so a record uploaded in that form comes back under the
 * same keys.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The play records the server holds for the user, changed since the given time.
 */
@Keep
public class VideoPlayInfoFromServer {
    private String code;
    private List<VideoPlayInfoResponse> list;

    /**
     * Null when the JSON has no list field; check before iterating.
     */
    public List<VideoPlayInfoResponse> getList() {
        return list;
    }

    @Keep
    public static class VideoPlayInfoResponse {
        private String videoId;
        private String chapterId;
        private String unitId;
        private String priceId;
        private String title;
        /**
         * Playback position in milliseconds, the counterpart of the uploaded position.
         */
        private long position;
        private long duration;
        private boolean completed;
        /**
         * Time of the last change in milliseconds; a caller can compare it with a local record to
         * tell which one is newer.
         */
        private long updateTime;

        public String getVideoId() {
            return videoId;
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

        public String getTitle() {
            return title;
        }

        public long getPosition() {
            return position;
        }

        public long getDuration() {
            return duration;
        }

        /**
         * Read from its own field, not derived from position and duration.
         */
        public boolean isCompleted() {
            return completed;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
