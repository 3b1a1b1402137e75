/*
 * Holds the question-bank banner ads as read from JSON. AdItem implements ESBanner.BannerItemData,
 * so the banner widget reads each item's image and link through the two getters.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;

import com.tellenix.contract.widget.banner.ESBanner;

import java.util.List;

/**
 * 题库首页的轮播广告。服务端给出的图片只有路径，basepath 是图片的根路径。
 */
@Keep
public class AdInfo {

    public String basepath;

    public List<AdItem> list;

    /**
     * 一条轮播：图片和点击后打开的链接
     */
    @Keep
    public static class AdItem implements ESBanner.BannerItemData {
        /**
         * 图片路径，加载后由 presenter 拼上 basepath
         */
        public String adpic;
        /**
         * 点击打开的链接
         */
        public String adurl;

        /**
         * Returns adpic as stored, so the banner gets a full URL only after basepath has been
         * joined onto it.
         */
        @Override
        public String getImageUrl() {
            return adpic;
        }

        @Override
        public String getLinkUrl() {
            return adurl;
        }
    }
}
