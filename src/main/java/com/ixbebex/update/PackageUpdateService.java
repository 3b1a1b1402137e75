/*
 * Downloads an update APK in a bound service. onBind reads the VersionBean from the intent extra.
 * Clients reach the service through DownloadBinder, set a listener and call startDownload, which
 * runs one DownloadTask on a new single-thread executor. The task streams the file to
 * UpdateUtils.getApkFile and reports throttled progress; release then closes the streams, stops
 * the service and clears the downloading flag. Listener callbacks run on the worker thread, not
 * the main thread.
 */
package com.ixbebex.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tellenix.contract.util.AppExecutors;
import com.tellenix.contract.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackageUpdateService extends Service {
    /**
     * Intent extra key; its value must be a Serializable VersionBean, which onBind reads.
     */
    public static final String EXTRA_VERSION_BEAN = "version_bean";
    String TAG = PackageUpdateService.class.getSimpleName();
    private ExecutorService executor;
    private VersionBean versionBean;
    private DownloadListener2 listener;
    private boolean storageInsufficient;
    /**
     * Volatile because the worker thread writes it while other threads poll isDownloading.
     */
    private volatile boolean downloading = false;
    private final IBinder binder = new DownloadBinder();

    public PackageUpdateService() {
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Runs from the task's finally block on every path, so the executor is shut down and the flag
     * cleared even after an error or a storage shortfall; shutdown lets the running task finish.
     */
    public void release(InputStream inputStream, OutputStream outputStream) {
        closeQuietly(outputStream);
        closeQuietly(inputStream);
        stopSelf();
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
        downloading = false;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public synchronized void startDownload() {
        Log.d(TAG, "download star");
        // Every call replaces the executor, and onBind must have run first so that versionBean is
        // set.
        executor = Executors.newSingleThreadExecutor();
        ToastUtil.show(this, "开始下载...");
        executor.execute(new DownloadTask());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        versionBean = (VersionBean) intent.getSerializableExtra(EXTRA_VERSION_BEAN);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public class DownloadBinder extends Binder {

        //声明该方法为获取PackageUpdateService的方法
        public PackageUpdateService getService() {
            return PackageUpdateService.this;
        }

    }

    private class DownloadTask implements Runnable {

        private boolean failed = false;

        @Override
        public void run() {
            downloading = true;
            InputStream in = null;
            OutputStream out = null;
            try {
                // The bean's apkName serves as the download URL.
                URL url = new URL(versionBean.getApkName());
                URLConnection conn = url.openConnection();
                conn.setReadTimeout(5 * 1000);
                conn.setConnectTimeout(8 * 1000);
                conn.setUseCaches(false);
                conn.connect();
                long fileLength = conn.getContentLength();
                File saveFile = UpdateUtils.getApkFile(PackageUpdateService.this,
                        versionBean.getApkVersion());
                // Proceeds only when free external storage exceeds the reported content length;
                // otherwise a toast is posted to the main thread and the task returns, while
                // finally still releases.
                if (UpdateUtils.getAvailableStorage() > fileLength) {
                    in = new BufferedInputStream(conn.getInputStream());
                    out = new BufferedOutputStream(new FileOutputStream(saveFile));
                    byte[] buffer = new byte[2048];
                    int len;
                    long total = 0;
                    long startTime = System.currentTimeMillis();
                    while ((len = in.read(buffer)) != -1) {
                        total += len;
                        out.write(buffer, 0, len);
                        out.flush();
                        // Progress is sent at most about every 800 ms, e.g. 3,000,000 of 6,000,000
                        // bytes gives 100 * 3000000 / 6000000 = 50, computed in long so the
                        // product cannot overflow an int.
                        if ((System.currentTimeMillis() - startTime) > 800) {
                            if (listener != null) {
                                int progress = (int) (100 * total / fileLength);
                                listener.onProgress(progress);
                            }
                            startTime = System.currentTimeMillis();
                        }
                    }
                } else {
                    storageInsufficient = true;
                    AppExecutors.mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(PackageUpdateService.this, "手机存储空间不足");
                        }
                    });
                    return;
                }
            } catch (IOException e) {
                Log.e(TAG, "下载apk发生了异常--->" + e.getMessage());
                failed = true;
                if (listener != null) {
                    listener.onError();
                }
                e.printStackTrace();
            } finally {
                release(in, out);
                // onFinished fires only when neither an IOException nor the storage check stopped
                // the task, and only after release has closed the file.
                if (!failed && !storageInsufficient) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
        }
    }
}
