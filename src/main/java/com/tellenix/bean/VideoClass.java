/*
 * Models the class-info response as nested lists of classes, chapters and videos, filled by
 * reflection into fields named after the JSON keys. Video is what the player receives through
 * ICVPlayerInfo: it supplies the id, the title, a watch limit in milliseconds and its chapter as
 * the unit for records. The transient fields hold client-side state such as progress, download
 * info and cache info. Neither Gson nor Java serialization carries these fields, so they must be
 * refilled after a Video is rebuilt.
 */
package com.tellenix.bean;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A video class as /course/showClassInfo.do returns it: the class with its chapters and their
 * videos. code 200 is success, 8945 an expired class.
 */
@Keep
public class VideoClass {
    public int code;
    public ClassBean classBean;

    @Keep
    public static class ClassBean {
        public String classId;
        public String className;
        /**
         * False when the class has expired or was disabled.
         */
        public boolean status;
        /**
         * Null when the JSON has no chapters.
         */
        public List<Chapter> chapters;
    }

    @Keep
    public static class Chapter {
        public String chapterId;
        public String title;
        public List<Video> videos;
    }

    /**
     * One video of a chapter. roleType says whether the user may watch it (see
     * {@link ICVPlayerInfo}); a role of 1 limits watching to limitTime seconds. downloadRole 1
     * allows downloading.
     */
    @Keep
    public static class Video implements ICVPlayerInfo, Serializable {
        /**
         * Also returned by getVideoId as the player's video id.
         */
        private String polyvId;
        private String title;
        private int roleType;
        private long limitTime;
        private int downloadRole;
        private String subtitleUrl;

        /**
         * This class does not fill it from the enclosing Chapter. Until setChapterId is called,
         * getData puts null under unitId and getLevelLowId returns an empty string.
         */
        private String chapterId;

        /**
         * Play progress in percent, filled from the play records.
         */
        public transient int progress;
        /**
         * Transient, so it is lost when a Video is serialized or parsed again.
         */
        public transient long progressUpdateTime;
        public transient VideoDownloadInfo videoDownloadInfo;
        public transient CCVideoBean cCVideoInfo;

        public String getPolyvId() {
            return polyvId;
        }

        @Override
        public String getVideoId() {
            return polyvId;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        @Override
        public int getRoleType() {
            return roleType;
        }

        @Override
        public long getLimitWatchPosition() {
            // Converts seconds to milliseconds for a time-limited video; for example, a limitTime
            // of 180 gives 180000. Every other role returns Long.MAX_VALUE, a position playback
            // never reaches.
            return roleType == ROLE_TYPE_LIMIT_TIME ? limitTime * 1000 : Long.MAX_VALUE;
        }

        /**
         * Records of the chapter's videos belong to the chapter as their unit.
         */
        @Override
        public Bundle getData() {
            Bundle bundle = new Bundle();
            bundle.putString("unitId", chapterId);
            return bundle;
        }

        @NonNull
        @Override
        public String getLevelLowId() {
            // Never null, as @NonNull promises; a missing chapter gives an empty string.
            return chapterId == null ? "" : chapterId;
        }

        @Nullable
        @Override
        public String getSubtitleDownloadUrl() {
            return subtitleUrl;
        }

        public boolean haveDownloadRole() {
            // Only the value 1 allows downloading; 0 or any other value does not.
            return downloadRole == 1;
        }
    }
}
