/*
 * Static entry point for updates. startUpdate picks how to present a version by its type.
 * startDownloadService binds PackageUpdateService through the application context and starts the
 * download once the binding connects. The bound service and its connection live in static fields
 * shared by isDownloading and stopDownload, so only one connection is tracked at a time.
 */
package com.tellenix.update;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.video.util.NetworkUtil;

/**
 * 下载类
 */

public class DownloadLauncher {
    private final static String TAG = "packageDownloadMananger";
    private static PackageUpdateService sService;
    private static ServiceConnection sConnection;

    public static void stopDownload(Activity activity) {
        if (sConnection != null) {
            unbindDownloadService(activity);
        }
    }
    //开始下载
    public static void startDownloadService(final Activity activity, final VersionBean version) {
        Intent intent = new Intent(activity, PackageUpdateService.class);
        intent.putExtra(PackageUpdateService.VERSION_BEAN_KEY, version);
        // The old connection is released only after the new bind is issued, so the service is not
        // left without any binding between the two calls.
        ServiceConnection previous = sConnection;
        sConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                sService = ((PackageUpdateService.DownloadBinder) service).getService();
                // The callback is attached before startDownload, so the first progress event
                // already has a receiver.
                sService.setCallback(new DownloadCallbackImpl(activity, version));
                sService.startDownload();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                sService.onDestroy();
            }
        };
        activity.getApplicationContext().bindService(intent, sConnection, Context.BIND_AUTO_CREATE);
        if (previous != null) {
            activity.getApplicationContext().unbindService(previous);
        }
    }

    public static void startUpdate(AppCompatActivity activity, VersionBean versionBean) {
        DownloadDialog downloadDialog = DownloadDialog.newInstance(versionBean);
        // Force sets its flag and falls through, with no break, to the dialog case shared with
        // alert and progress. Background downloads silently only on Wi-Fi and otherwise does
        // nothing. Other types such as hotfix are ignored.
        switch (versionBean.getApkVersionType()) {
            case VersionBean.VERSION_UPDATE_FORCE: //强制更新
                downloadDialog.setForceAlert(true);
            case VersionBean.VERSION_UPDATE_ALERT: //弹出对话框
            case VersionBean.VERSION_UPDATE_PROGRESS://进度对话框
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, at the cost of losing it on restore.
                if (activity != null) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.add(downloadDialog, DownloadDialog.TAG).commitAllowingStateLoss();
                }
                break;
            case VersionBean.VERSION_UPDATE_BACKGROUND://后台更新
                if (isWifiAvailable(activity)) {
                    startDownloadService((Activity) activity,versionBean);
                }
                break;

        }
    }


    public static boolean isDownloading() {
        return sService != null && sService.isDownloading();
    }



    private static boolean isWifiAvailable(Context context) {
        // 不是移动网络且有网络连接
        return NetworkUtil.isNetworkAvailable(context) && NetworkUtil.isWifiDataEnable(context);
    }

    private static void unbindDownloadService(Activity activity) {
        activity.getApplicationContext().unbindService(sConnection);
        sConnection = null;
        if (sService != null) {
            sService.stopSelf();
            sService = null;
        }
    }
}
