/*
 * Holds the home-page response: a result code, the base path for images, the product's launcher ad
 * and the VIP packages on sale. Each package carries its price and whether the user owns it. All
 * fields are read through getters only and are filled from JSON by reflection.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import com.tellenix.shell_basic.bean.PricesBean;

import java.util.List;

/**
 * 首页价格与广告: the product's launcher ad and the VIP packages on sale. Image paths are relative
 * to basepath.
 */
@Keep
public class VideoHomePageBean {
    private int code;
    /**
     * Join it with adImg to get a full image url.
     */
    private String basepath;
    private ProductBean product;
    /**
     * Null when the response has no vips.
     */
    private List<VipsBean> vips;

    public int getCode() {
        return code;
    }

    public String getBasepath() {
        return basepath;
    }

    public ProductBean getProduct() {
        return product;
    }

    public List<VipsBean> getVips() {
        return vips;
    }

    @Keep
    public static class ProductBean {
        /**
         * 启动页广告图, empty when there is none
         */
        private String adImg;

        /**
         * Test for empty before joining it with basepath, because an empty value means there is no
         * ad.
         */
        public String getAdImg() {
            return adImg;
        }
    }

    @Keep
    public static class VipsBean {
        /**
         * 1 when the user already owns it
         */
        private int status;
        private PricesBean price;

        /**
         * Compare with 1; any other value means the user does not own the package.
         */
        public int getStatus() {
            return status;
        }

        public PricesBean getPrice() {
            return price;
        }
    }
}
