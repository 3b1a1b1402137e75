/*
 * Carries one loaded result, the image path prefix and the package list, from the view model to
 * the fragment's adapter.
 */
package com.tellenix.page.courseorder;

import com.tellenix.bean.VideoHomePageBean;

import java.util.List;

public class CourseOrderData {
    public String basePath;
    public List<VideoHomePageBean.VipsBean> vips;

    public CourseOrderData(String basePath, List<VideoHomePageBean.VipsBean> vips) {
        this.basePath = basePath;
        this.vips = vips;
    }
}
