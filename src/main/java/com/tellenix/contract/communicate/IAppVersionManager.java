/*
 * Offers a version check that takes a Context, plus an Observable of the latest published version.
 * Each version gives its code, its name and an update description.
 */
package com.tellenix.contract.communicate;

import android.content.Context;

import rx.Observable;

/**
 * App版本信息的提供者
 */
public interface IAppVersionManager {

    void checkAppVersion(Context context);

    /**
     * Emits the latest published version, or null when it could not be read.
     */
    Observable<IAppVersionInfo> observeAppVersion();

    interface IAppVersionInfo {
        int getVersionCode();

        String getVersionName();

        String getUpdateDesc();
    }
}
