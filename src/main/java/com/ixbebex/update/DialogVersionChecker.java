/*
 * Runs the server version check at launch and answers it with dialogs. With no newer version it
 * hands off to Bugly's check. With a newer one it offers to install an APK already on disk or to
 * download it first. Type 1 gives a cancelable dialog with a cancel button; any other type,
 * including the 2 that VersionChecker forces, cannot be dismissed. Dialogs are posted to the main
 * handler, and the buttons lead to UpdateUtils.installApk or ApkDownloader.download.
 */
package com.ixbebex.update;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.contract.util.AppExecutors;
import com.tellenix.contract.util.ToastUtil;

public class DialogVersionChecker extends VersionChecker {

    public DialogVersionChecker(AppCompatActivity context) {
        super(context);
    }

    @Override
    protected void onUpToDate() {
        // Creates a throwaway AppUpdateComponentImpl only to reach its stateless Bugly check.
        new AppUpdateComponentImpl().autobuglyCheckVersion(activity);
    }

    // apkVersionType 为 1 时表示可选更新, 对话框可取消
    @Override
    protected void onUpdateAvailable() {
        // A download already in progress only gets a toast, so no second download or dialog is
        // started.
        if (isDownloading()) {
            ToastUtil.show(activity, "当前下载正在进行中...");
        } else if (UpdateUtils.apkFileExists(activity, latestVersion.getApkVersion())) {
            AppExecutors.mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (latestVersion.getApkVersionType() == 1) {
                        new AlertDialog.Builder(activity)
                                .setTitle("软件更新")
                                .setCancelable(true)
                                .setMessage(latestVersion.getApkVersionDesc())
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UpdateUtils.installApk(activity, latestVersion.getApkVersion());
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        // With no negative button and cancelable set to false, installing is the
                        // only way out of this dialog.
                        new AlertDialog.Builder(activity)
                                .setTitle("软件更新")
                                .setCancelable(false)
                                .setMessage(latestVersion.getApkVersionDesc())
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UpdateUtils.installApk(activity, latestVersion.getApkVersion());
                                    }
                                })
                                .show();
                    }
                }
            });
        } else {
            // No file is on disk, so the positive button starts a download of latestVersion
            // instead of installing.
            if (latestVersion.getApkVersionType() == 1) {
                AppExecutors.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity)
                                .setTitle("软件更新")
                                .setCancelable(true)
                                .setMessage(latestVersion.getApkVersionDesc())
                                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApkDownloader.download(activity, latestVersion);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            } else {
                AppExecutors.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity)
                                .setTitle("软件更新")
                                .setCancelable(false)
                                .setMessage(latestVersion.getApkVersionDesc())
                                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApkDownloader.download(activity, latestVersion);
                                    }
                                })
                                .show();
                    }
                });
            }
        }
    }
}
