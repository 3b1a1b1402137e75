/*
 * Answers the static-config contract with constants fixed at build time, registered under its
 * ARouter route. No method reads state or the Context, so every call returns the same value and
 * init has nothing to prepare. The only derived value is the user agent, which is built from the
 * version name. The module switches turn the circle module off and the live, video and news
 * modules on.
 */
package com.tellenix.contract_impl;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.contract.IAppStaticConfig;

/**
 * The configuration this APK is built with: its own product (the one whose question bank ships in
 * the assets' Resource.zip and all_product_list.json), version and channel, SDK keys and modules.
 * The vendor keys of the outside SDKs are not this app's to hold: they stay empty.
 */
@Route(path = "/basic_function/app_static_config", name = "编译时配置")
public class AppStaticConfigImpl implements IAppStaticConfig {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isDebug() {
        // Fixed false with no build flag behind it, so debug behaviour stays off in every build of
        // this class.
        return false;
    }

    @Override
    public String getCompany() {
        return "Sytatia";
    }

    @Override
    public String getApkChannel() {
        return "official";
    }

    @Override
    public String getApkProductType() {
        return "HUSHILOW";
    }

    @Override
    public int getApkVersionCode() {
        return 1;
    }

    @Override
    public String getApkVersionName() {
        return "1.0";
    }

    @Override
    public int getApkProductCode() {
        return 8113;
    }

    @Override
    public String getApkProductName() {
        return "护士执业";
    }

    @Override
    public String getApkProductGuestUname() {
        return "guest_hushilow";
    }

    @Override
    public String getSytatiaDomain() {
        return "https://www.exam-app.example";
    }

    @Override
    public String getBokeccPlayApiKey() {
        return "";
    }

    @Override
    public String getBokeccPlayApiSecret() {
        return "";
    }

    @Override
    public String getBokeccLiveApiSecret() {
        return "";
    }

    @Override
    public boolean shareWechatPassApproval() {
        return false;
    }

    @Override
    public String getMobSmsAppKey() {
        return "";
    }

    @Override
    public String getMobSmsAppSecret() {
        return "";
    }

    @Override
    public String getAliyunHttpDnsAccountId() {
        return "";
    }

    @Override
    public String getUmengAnalysisApkKey() {
        return "";
    }

    @Nullable
    @Override
    public String getApkCategoryType() {
        // Declared nullable by the contract, but this implementation always answers with a
        // category.
        return "YIXUE";
    }

    @Override
    public String getUserAgent() {
        // Derived through getApkVersionName, so with version name "1.0" it reads "escode/1.0" and
        // follows any change to that method.
        return "escode/" + getApkVersionName();
    }

    @Override
    public boolean enableProductSelected() {
        return true;
    }

    @Override
    public boolean circleModuleEnable() {
        return false;
    }

    @Override
    public boolean liveModuleEnable() {
        return true;
    }

    @Override
    public boolean videoModuleEnable() {
        return true;
    }

    @Override
    public boolean newsModuleEnable() {
        return true;
    }
}
