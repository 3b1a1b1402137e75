/*
 * On no update it does nothing. When an update exists, it reports a running download, offers to
 * install an APK that is already downloaded, or hands the version to DownloadLauncher.startUpdate,
 * which chooses the presentation by update type.
 */
package com.tellenix.update;

import android.support.v7.app.AppCompatActivity;

import com.tellenix.util.ApkFiles;
import com.tellenix.util.ToastUtil2;

/**
 * 悬浮对话框式更新
 */

public class DialogUpdateChecker extends UpdateChecker {

    public DialogUpdateChecker(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected void onUpdateAvailable() {
        if (isDownloading()) {
            ToastUtil2.show("当前下载正在进行中...", 0);
        } else if (ApkFiles.isApkDownloaded(mActivity, sVersion.getApkVersion())) {
            showDownloadDialog(mActivity, sVersion);
        } else {
            DownloadLauncher.startUpdate(mActivity, sVersion);
        }
    }

    @Override
    protected void onNoUpdate() {

    }
}
