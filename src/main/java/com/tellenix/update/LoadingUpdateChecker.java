/*
 * Runs an update check with a loading dialog shown from subscription start until completion or
 * error. It reports "no update" and network errors with a toast.
 */
package com.tellenix.update;

import android.support.v7.app.AppCompatActivity;

import com.oblelio.views.LoadingDialog;
import com.tellenix.util.ApkFiles;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

/**
 * loading式更新
 */

public class LoadingUpdateChecker extends UpdateChecker {
    private LoadingDialog mLoadingDialog;

    public LoadingUpdateChecker(AppCompatActivity activity) {
        super(activity);
        mLoadingDialog = new LoadingDialog(activity);
    }

    @Override
    protected void onUpdateAvailable() {
        if (isDownloading()) {
            ToastUtil2.show("当前下载正在进行中...", 0);
        } else if (ApkFiles.isApkDownloaded(mActivity, sVersion.getApkVersion())) { //查看本地是否已经下载
            showDownloadDialog(mActivity, sVersion);
        } else {
            // Turns a background-type version into the alert type, so startUpdate shows a dialog
            // instead of downloading silently on Wi-Fi. The change is made on the shared sVersion
            // object.
            sVersion.transformState();
            DownloadLauncher.startUpdate(mActivity, sVersion);
        }
    }

    @Override
    protected void onNoUpdate() {
        ToastUtil2.show(mActivity.getString(R.string.soft_update_no), 0);
    }

    @Override
    protected void onStart2() {
        mLoadingDialog.show();
    }

    @Override
    protected void onCompleted2() {
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onError2() {
        mLoadingDialog.dismiss();
        ToastUtil2.show(mActivity.getResources().getString(R.string.netErrorPleaseTryAgainlatter), 0);
    }
}
