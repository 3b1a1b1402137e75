/*
 * Models the course sales reply and turns its catalogue into per-parent chapter lists. videos
 * holds categories, each with chapters, each with videos. getRightListFromLeft collects the
 * chapters of every category carrying a given parent id. Transient flags on categories and
 * chapters hold selection and trial state and are never read from or written to JSON. Each
 * catalogue video implements ICVPlayerInfo so it can be handed to the player, and its playControl
 * decides its role there.
 */
package com.tellenix.bean;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.tellenix.shell_basic.bean.PricesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales page of a course (/xtk/prices/{priceId}.do?sdk=cc): the product, its introduction page,
 * the trial video, the catalogue of categories, chapters and videos, and whether the user already
 * owns it.
 */
@Keep
public class CourseShoppingGuideBean {
    private String basepath;
    private PricesBean detail;
    private CourseBean course;
    private String defVideo;
    private String defVideoName;
    private boolean vip;
    private List<VideoCategory> videos;

    public String getBasepath() {
        return basepath;
    }

    public PricesBean getDetail() {
        return detail;
    }

    public CourseBean getCourse() {
        return course;
    }

    /**
     * Id of the video offered as a free trial, empty when there is none.
     */
    public String getDefVideo() {
        return defVideo;
    }

    public String getDefVideoName() {
        return defVideoName;
    }

    /**
     * The user already bought the course.
     */
    public boolean isVip() {
        return vip;
    }

    public List<VideoCategory> getVideos() {
        return videos;
    }

    /**
     * Replaces the catalogue. getRightListFromLeft reads whatever list is current, so later calls
     * see the new one.
     */
    public void setVideos(List<VideoCategory> videos) {
        this.videos = videos;
    }

    /**
     * The chapters of the category with the given parent id.
     */
    public List<VideoCategory.ChaptersBean> getRightListFromLeft(int parentId) {
        // A fresh list on each call, so callers may change it without touching the bean. It is
        // empty when videos is null or nothing matches.
        List<VideoCategory.ChaptersBean> result = new ArrayList<>();
        if (videos != null) {
            for (VideoCategory category : videos) {
                // Several categories can share one parent id. Their chapters are appended in list
                // order, and a category with null chapters is skipped. For categories with parents
                // 1, 2 and 1 holding 2, 3 and 1 chapters, parentId 1 gives 3 chapters.
                if (category.getParentId() == parentId && category.getChapters() != null) {
                    result.addAll(category.getChapters());
                }
            }
        }
        return result;
    }

    /**
     * url is the introduction page below the base path; surl and stitle are the page shared.
     */
    @Keep
    public static class CourseBean {
        private String url;
        private String surl;
        private String stitle;

        public String getUrl() {
            return url;
        }

        public String getSurl() {
            return surl;
        }

        public String getStitle() {
            return stitle;
        }
    }

    /**
     * A teacher on the sales page: the same record as a course's teacher.
     */
    @Keep
    public static class Teacher extends VideoDetail.Teacher {
    }

    @Keep
    public static class VideoCategory {
        private int parentId;
        private String parentName;
        private List<ChaptersBean> chapters;
        /**
         * Transient, so Gson and Java serialization both skip it, and a parsed category starts
         * unselected.
         */
        public transient boolean isSelect;

        public int getParentId() {
            return parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        @Keep
        public static class ChaptersBean {
            private int charpterId;
            private String charpterName;
            private List<VideoItemBean> videos;
            /**
             * Never filled by parsing, so it stays 0 until a caller sets it.
             */
            public transient int parentId;
            /**
             * At least one video of the chapter can be watched as a trial.
             */
            public transient boolean isAudition;
            public transient boolean isSelect;

            public int getCharpterId() {
                return charpterId;
            }

            public void setCharpterId(int charpterId) {
                this.charpterId = charpterId;
            }

            public String getCharpterName() {
                return charpterName;
            }

            public void setCharpterName(String charpterName) {
                this.charpterName = charpterName;
            }

            public List<VideoItemBean> getVideos() {
                return videos;
            }

            public void setVideos(List<VideoItemBean> videos) {
                this.videos = videos;
            }

            /**
             * A video of the catalogue. playControl 1 marks a free trial video; the others can
             * only be watched after buying.
             */
            @Keep
            public static class VideoItemBean implements ICVPlayerInfo {
                /**
                 * The id handed to the player through getVideoId.
                 */
                private String polyvId;
                private String title;
                private int playControl;

                public void setPolyvId(String polyvId) {
                    this.polyvId = polyvId;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setPlayControl(int playControl) {
                    this.playControl = playControl;
                }

                /**
                 * Only the value 1 allows trial play; 0, 2 or a missing field all block it.
                 */
                public boolean enableAudition() {
                    return playControl == 1;
                }

                @Override
                public String getVideoId() {
                    return polyvId;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public int getRoleType() {
                    // The role follows enableAudition, so changing playControl through
                    // setPlayControl changes the role too.
                    return enableAudition() ? ROLE_TYPE_ENABLE : ROLE_TYPE_DISABLE;
                }

                @Override
                public long getLimitWatchPosition() {
                    // Every real position is below Long.MAX_VALUE, so no watch position reaches
                    // this limit.
                    return Long.MAX_VALUE;
                }

                @Override
                public Bundle getData() {
                    return null;
                }

                @NonNull
                @Override
                public String getLevelLowId() {
                    // Returns an empty string rather than null to keep the @NonNull contract.
                    return "";
                }

                @Nullable
                @Override
                public String getSubtitleDownloadUrl() {
                    return null;
                }
            }
        }
    }
}
