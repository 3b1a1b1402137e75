/*
 * Gson-mapped holder; the JSON key "class" is a Java keyword, so @SerializedName maps it onto
 * classes.
 */
package com.tellenix.shell_basic.bean;

import com.google.gson.annotations.SerializedName;

public class ClassIdBean {

    public String code;
    @SerializedName("class")
    public ClassBean classes;


    public static class ClassBean {
        public int classId;
        public String chapterId;
    }
}
