/*
 * Holds the classes the user bought, with their chapters and video lists, parsed by reflection
 * from the JSON. getRightListFromLeft maps a selected class id to that class's chapters. The
 * transient fields hold the client's selection and play-record state, which neither Gson nor Java
 * serialization keeps.
 */
package com.tellenix.bean.mycourse;

import android.support.annotation.Keep;

import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes the user bought, as /course/showClass.do returns them. code "200" is success.
 */
@Keep
public class MyCourseBean {
    public String code;
    public List<ClassBean> classes;

    /**
     * The chapters of the class with the given id, empty when there is no such class.
     */
    public List<ClassBean.ChaptersBean> getRightListFromLeft(int classId) {
        // A missing classes list returns a new empty list, just as an unknown id does.
        if (classes != null) {
            // A linear search that stops at the first match, so with duplicate classIds only the
            // first class's chapters are returned.
            for (ClassBean classBean : classes) {
                if (classBean.classId == classId) {
                    // Returns the class's own list, not a copy, so changes to it change the bean.
                    // A null chapters field gives a new empty list.
                    return classBean.chapters == null ? new ArrayList<ClassBean.ChaptersBean>() : classBean.chapters;
                }
            }
        }
        return new ArrayList<>();
    }

    @Keep
    public static class ClassBean {
        public int classId;
        public String className;
        /**
         * False when the class has expired or was disabled; msg then says why.
         */
        public boolean status;
        public String msg;
        public List<ChaptersBean> chapters;
        /**
         * Selection state for the class list; being transient, it is false after every parse.
         */
        public transient boolean isSelect;

        @Keep
        public static class ChaptersBean {
            /**
             * An int, so it is compared as a number. VideoClass keeps its chapter ids as Strings.
             */
            public int chapterId;
            public String title;
            public List<VideosBean> videos;
            /**
             * Filled on the client from the class the chapter belongs to.
             */
            public transient int classId;
            /**
             * The chapter's latest play record, if any.
             */
            public transient VideoPlayInfoBean videoPlayInfoBean;
            /**
             * Number (1 based) of the video last played in this chapter, 0 when none.
             */
            public transient int currentRecordIndex;
            /**
             * The chapter holds the video played last of all.
             */
            public transient boolean isLast;
            /**
             * Selection state for the chapter list, separate from the class's isSelect.
             */
            public transient boolean isSelect;

            @Keep
            public static class VideosBean {
                public String polyvId;
                public String title;
            }
        }
    }
}
