/*
 * Read-only build and deployment settings exposed as an ARouter IProvider, grouped as the debug
 * flag, channel, product and version identifiers, third-party keys, user agent and feature-module
 * switches. DaggerAppComponent hands its provider to the OkHttpClient and AppRuntimeRecorder
 * factories.
 */
package com.tellenix.contract;

import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAppStaticConfig extends IProvider {
    boolean isDebug();

    String getCompany();

    String getApkChannel();

    String getApkProductType();

    /**
     * 版本号
     */
    int getApkVersionCode();

    /**
     * 版本号名称
     */
    String getApkVersionName();

    int getApkProductCode();

    String getApkProductName();

    String getApkProductGuestUname();

    String getSytatiaDomain();

    String getBokeccPlayApiKey();

    String getBokeccPlayApiSecret();

    String getBokeccLiveApiSecret();

    boolean shareWechatPassApproval();

    String getMobSmsAppKey();

    String getMobSmsAppSecret();

    String getAliyunHttpDnsAccountId();

    String getUmengAnalysisApkKey();

    /**
     * May return null, so callers must check the value before using it.
     */
    @Nullable
    String getApkCategoryType();

    String getUserAgent();

    boolean enableProductSelected();

    boolean circleModuleEnable();

    boolean liveModuleEnable();

    boolean videoModuleEnable();

    boolean newsModuleEnable();
}
