/*
 * Contains only the nested Teacher type, which holds a teacher's name, image path and memo and is
 * Serializable.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Details of a video course.
 */
@Keep
public class VideoDetail {

    /**
     * A teacher of the course; img is a path below the base url.
     */
    @Keep
    public static class Teacher implements Serializable {
        private String name;
        private String img;
        private String memo;

        public String getName() {
            return name;
        }

        public String getImg() {
            // Returned as stored, without the base url; callers must join the two themselves.
            return img;
        }

        public String getMemo() {
            return memo;
        }
    }
}
