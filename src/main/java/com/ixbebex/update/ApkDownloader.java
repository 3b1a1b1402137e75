/*
 * Downloads an app update by binding a service from the application context and starting its
 * download once the service is connected. Progress goes to a notification. When the download ends,
 * with or without an error, the notification is cleared and the service is unbound on the main
 * thread, followed by the install or a failure toast. The bound service and its connection are
 * kept in static fields, so all callers share one download, and isDownloading reads that shared
 * state.
 */
package com.ixbebex.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.contract.util.AppExecutors;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.util.NotificationUtil;

/**
 * 下载新版本的安装包：绑定 {@link PackageUpdateService} 下载，通知栏显示进度，下载完成后安装。
 */
class ApkDownloader {

    /**
     * Set in onServiceConnected and set back to null by unbind or by a disconnect.
     */
    private static PackageUpdateService service;
    /**
     * The connection of the current binding, kept so that unbind can hand the same object back to
     * unbindService.
     */
    private static ServiceConnection connection;

    static boolean isDownloading() {
        return service != null && service.isDownloading();
    }

    /**
     * Only one download runs at a time; a second request while one runs only shows a toast. The
     * service is bound to the application context, so leaving the page does not stop the
     * download.
     */
    static void download(final AppCompatActivity activity, final VersionBean versionBean) {
        if (isDownloading()) {
            ToastUtil.show(activity, "当前下载正在进行中...");
            return;
        }
        final Context appContext = activity.getApplicationContext();
        // a try that ended without a callback (storage full) still holds its service: let it go,
        // so that this try binds a new one
        unbind(appContext);
        Intent intent = new Intent(appContext, PackageUpdateService.class)
                .putExtra(PackageUpdateService.EXTRA_VERSION_BEAN, versionBean);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((PackageUpdateService.DownloadBinder) binder).getService();
                service.setListener(new DownloadListener2() {
                    @Override
                    public void onProgress(int progress) {
                        NotificationUtil.showProgressNotification(appContext, progress);
                    }

                    @Override
                    public void onFinished() {
                        NotificationUtil.cancelNotification(NotificationUtil.PROGRESS_ID);
                        // Unbinding and the install run on the main thread through the main
                        // handler, whatever thread the listener is called on.
                        AppExecutors.mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Unbinding first clears the static service, so isDownloading is
                                // false by the time the install starts.
                                unbind(appContext);
                                VersionChecker.install(activity, versionBean);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        NotificationUtil.cancelNotification(NotificationUtil.PROGRESS_ID);
                        // 删除下载了一半的文件，下次重新下载
                        UpdateUtils.getApkFile(appContext, versionBean.getApkVersion()).delete();
                        AppExecutors.mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                unbind(appContext);
                                ToastUtil.show(appContext, "下载失败,请稍后重试");
                            }
                        });
                    }
                });
                // The download starts only after the listener is set, so no progress or end event
                // comes before it.
                service.startDownload();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service is dropped. The connection stays, so a later unbind can still
                // pass it to unbindService.
                service = null;
            }
        };
        // BIND_AUTO_CREATE creates the service if needed. The download itself starts from
        // onServiceConnected, not here.
        appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private static void unbind(Context appContext) {
        if (connection != null) {
            // The field is cleared after unbinding, so a second call to unbind skips
            // unbindService.
            appContext.unbindService(connection);
            connection = null;
        }
        service = null;
    }
}
