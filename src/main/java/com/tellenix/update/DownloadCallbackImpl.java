/*
 * Turns download service events into UI: a progress notification while downloading, then the
 * install-style dialog on success, or removal of the written file and an error toast on failure.
 */
package com.tellenix.update;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.util.ApkFiles;
import com.tellenix.util.NotificationUtil;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

//下载 通知到界面上  取消通知等
class DownloadCallbackImpl implements DownloadCallback {
    private Activity mActivity;
    private VersionBean mVersion;

    public DownloadCallbackImpl(Activity activity, VersionBean versionBean) {
        mActivity = activity;
        mVersion = versionBean;
    }

    @Override
    public void onComplete() {
        UpdateChecker.showDownloadDialog((AppCompatActivity) mActivity, mVersion);
        NotificationUtil.cancelNotification(1);
    }

    @Override
    public void onProgress(int progress) {
        NotificationUtil.showProgressNotification(mActivity, progress);
    }

    @Override
    public void onError() {
        // Removes the partly written file for this version, so a later check for this version does
        // not find it and offer it for install.
        if (ApkFiles.isApkDownloaded(mActivity, mVersion.getApkVersion())) {
            ApkFiles.getApkFile(mActivity, mVersion.getApkVersion()).delete();
        }
        NotificationUtil.cancelNotification(1);
        ToastUtil2.show(mActivity.getString(R.string.download_error_apk_delete));
    }
}
