/*
 * Read-only holder of one ad image path filled from JSON. toString wraps the path in quotes and
 * prints null as null.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;

/**
 * The product part of CourseInfo.
 */
@Keep
public class ProductBean {
    /**
     * 广告图, relative to the basepath
     */
    private String adImg;

    public String getAdImg() {
        return adImg;
    }

    @Override
    public String toString() {
        return "ProductBean{adImg='" + adImg + "'}";
    }
}
