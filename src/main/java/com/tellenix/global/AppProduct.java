/*
 * Describes one product the app can run as: its type, display name, server port, guest credentials
 * and which modules are on. Identity rests on productType alone, which equals compares, which keys
 * the product's resource paths, and under which AppProductManager stores its JSON.
 */
package com.tellenix.global;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.God;
import com.tellenix.func.resource.ResourcePaths;

/**
 * </br>产品信息类
 */
@Keep
public class AppProduct extends God {


    /**
     * Fixed at construction and used as the product's identity; the APK's built-in product is the
     * one whose type matches the static config.
     */
    private final String productType;

    private String courseName;

    /**
     * 产品服务器端口
     */
    private int productServerPort;

    /**
     * 产品中文名
     */
    private final String productCnName;

    /**
     * 产品ID
     */
    private int id;

    /**
     * 游客密码
     */
    private String guestPassword;

    /**
     * 是否包含新闻
     */
    private boolean newsModuleEnable;

    /**
     * 是否包含直播模块
     */
    private boolean teachcastEnable;

    /**
     * 游客用户名
     */
    private String guestUserName;

    /**
     * 包含模块 圈子模块
     */
    @Deprecated
    private boolean circleModuelEnable;

    /**
     * 包含模块 视频模块
     */
    private boolean videoModuleEnable;

    private long initTimeStamp;


    public AppProduct(String productType, String productCnName) {
        this.productType = productType;
        this.productCnName = productCnName;
    }

    /**
     * Gson fills the fields, final ones included, straight from matching JSON keys without running
     * the constructor, so absent keys leave 0, false or null; malformed JSON makes Gson throw.
     */
    public static AppProduct objectFromData(String str) {
        return new Gson().fromJson(str, AppProduct.class);
    }

    @Override
    public boolean equals(Object o) {
        // Any two products with the same type are equal whatever their other fields; a null type
        // equals only another null type, as TextUtils.equals treats two nulls as equal.
        if (!(o instanceof AppProduct)) return false;
        return TextUtils.equals(getProductType(), ((AppProduct)o).getProductType());
    }

    /**
     * Each call builds a fresh ResourcePaths for this product's type.
     */
    public ResourcePaths getFileIndex(Context context) {
        return new ResourcePaths(context, productType);
    }

    public String getGuestPassword() {
        return guestPassword;
    }

    public String getGuestUserName() {
        return guestUserName;
    }

    public int getId() {
        return id;
    }

    public String getProductCnName() {
        return productCnName;
    }

    public int getProductServerPort() {
        return productServerPort;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * True when this product's type matches the type the APK was built with, read from the static
     * config on each call.
     */
    public boolean isDefaultAppProduct() {
        return TextUtils.equals(AppProductManager.getApkProductType2(), getProductType());
    }

    /**
     * 产品是否包含新闻
     */
    public boolean isNewsModuleEnable() {
        return newsModuleEnable;
    }

    /**
     * 产品是否包含直播模块
     */
    public boolean isTeachcastEnable() {
        return teachcastEnable;
    }

    public boolean isVideoModuleEnable() {
        return videoModuleEnable;
    }

    public AppProduct setGuestPassword(String guestPassword) {
        this.guestPassword = guestPassword;
        return this;
    }

    public AppProduct setGuestUserName(String guestUserName) {
        this.guestUserName = guestUserName;
        return this;
    }

    public AppProduct setId(int id) {
        this.id = id;
        return this;
    }

    public AppProduct setNewsModuleEnable(boolean newsModuleEnable) {
        this.newsModuleEnable = newsModuleEnable;
        return this;
    }

    public AppProduct setProductServerPort(int productServerPort) {
        this.productServerPort = productServerPort;
        return this;
    }

    public AppProduct setTeachcastEnable(boolean teachcastEnable) {
        this.teachcastEnable = teachcastEnable;
        return this;
    }

    public AppProduct setVideoModuleEnable(boolean videoModuleEnable) throws IllegalStateException {
        this.videoModuleEnable = videoModuleEnable;
        return this;
    }
}
