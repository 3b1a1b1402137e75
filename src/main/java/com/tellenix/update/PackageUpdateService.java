/*
 * Downloads an update APK inside a bound service. A client binds with a VersionBean extra, which
 * onBind stores, sets a DownloadCallback and calls startDownload, which runs one DownloadTask on a
 * fresh single-thread executor. The task streams the URL returned by the bean's getApkName into
 * the file ApkFiles gives for the bean's version, reporting progress, errors and completion
 * through the callback. When the task ends, closeStreams stops the service and shuts down the
 * executor, and mDownloading tells callers whether a task is between its start and that teardown.
 */
package com.tellenix.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tellenix.util.ApkFiles;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.DiskUtil;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载的service 进行下载 更新ui等
 */

public class PackageUpdateService extends Service {
    public final static String VERSION_BEAN_KEY = "version_bean";
    private DownloadCallback mCallback;
    private VersionBean mVersion;
    /**
     * Set when free space is at or below the reported content length; the finally block then skips
     * onComplete.
     */
    private boolean mLowDiskSpace;

    private ExecutorService mExecutor;
    String TAG = "PackageUpdateService";

    private final IBinder mBinder = new DownloadBinder();

    public void setCallback(DownloadCallback callback) {
        mCallback = callback;
    }

    /**
     * Volatile because the worker thread writes it while other threads read it through
     * isDownloading.
     */
    private volatile boolean mDownloading = false;

    public class DownloadBinder extends Binder {
        public PackageUpdateService getService() {
            return PackageUpdateService.this;
        }
    }

    private class DownloadTask implements Runnable {
        /**
         * Set only on the IOException path, so onComplete is withheld after an error or a
         * cancellation.
         */
        private boolean mFailed = false;
        @Override
        public void run() {
            mDownloading = true;
            BufferedInputStream inputStream = null;
            OutputStream outputStream = null;
            URL url;
            try {
                url = new URL(mVersion.getApkName());
                URLConnection connection = url.openConnection();
                connection.setReadTimeout(5 * 1000);
                connection.setConnectTimeout(8 * 1000);
                connection.setUseCaches(false);
                connection.connect();

                // getContentLength returns an int, or -1 when the server sends no length; this
                // value drives both the disk-space check and the progress percentage.
                long totalSize = connection.getContentLength();
                File apkFile = ApkFiles.getApkFile(PackageUpdateService.this, mVersion.getApkVersion());
                // Returning here still runs the finally block, so the still-null streams are
                // closed quietly and the service stops, with the toast as the only notice.
                if (DiskUtil.getFreeSpace() <= totalSize) {
                    mLowDiskSpace = true;
                    ToastUtil2.show(getString(R.string.low_disk_size_tip));
                    return;
                }
                inputStream = new BufferedInputStream(connection.getInputStream());
                outputStream = new BufferedOutputStream(new FileOutputStream(apkFile));
                byte[] buffer = new byte[2048];
                int read;
                long curSize = 0, lastTime = System.currentTimeMillis();
                // Checking the interrupt flag lets shutdownNow from onDestroy end the loop between
                // reads.
                while (!Thread.currentThread().isInterrupted() && (read = inputStream.read(buffer)) != -1) {
                    curSize += read;
                    outputStream.write(buffer, 0, read);
                    outputStream.flush();
                    long time = System.currentTimeMillis();
                    // Progress is reported at most once per 800 ms, on the worker thread; for
                    // example, 3,000,000 of 6,000,000 bytes gives 3,000,000 * 100 / 6,000,000 =
                    // 50.
                    if (time - lastTime > 800) {
                        if (mCallback != null) {
                            mCallback.onProgress((int) (curSize * 100 / totalSize));
                        }
                        lastTime = time;
                    }
                }
                // Cancelled by onDestroy: the partial file goes the way of a failed download.
                if (Thread.currentThread().isInterrupted()) {
                    throw new IOException("download cancelled");
                }
            } catch (IOException e) {
                mFailed = true;
                if (mCallback != null) {
                    mCallback.onError();
                }
                e.printStackTrace();
            } finally {
                // Runs on every exit from run, including the low-space return and cancellation.
                closeStreams(inputStream, outputStream);
                if (!mFailed && !mLowDiskSpace && mCallback != null) {
                    mCallback.onComplete();
                }
            }
        }
    }

    /**
     * Besides closing both streams, this tears the service down: stopSelf, then shutdown of the
     * executor, so each download needs the new executor that startDownload builds.
     */
    public void closeStreams(InputStream inputStream, OutputStream outputStream) {
        CollectionUtils.closeQuietly(outputStream);
        CollectionUtils.closeQuietly(inputStream);
        stopSelf();
        if (!mExecutor.isShutdown()) {
            mExecutor.shutdown();
        }
        mDownloading = false;
    }

    public boolean isDownloading() {
        return mDownloading
                ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The bean is read on each bind, and the task dereferences mVersion, so binding must come
        // before startDownload.
        mVersion = (VersionBean) intent.getSerializableExtra(VERSION_BEAN_KEY);
        return mBinder;
    }

    /**
     * Unbinding destroys the service; its download stops at the next read instead of running on.
     */
    @Override
    public void onDestroy() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * Creates a new single-thread executor for each call, which closeStreams shuts down once that
     * task ends.
     */
    public synchronized void startDownload() {
        Log.d(TAG, "download star");
        mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(new DownloadTask());
    }
}
