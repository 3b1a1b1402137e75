/*
 * Fetches a subtitle file over HTTP into a cache folder and reports its path to a listener on the
 * main thread. Each call names the file from the video id and the MD5 hex of the URL, then queues
 * the work on one background thread. Requests therefore run one at a time, and two calls for the
 * same file never download it at once. A non-empty file already present is reported right away.
 * Otherwise the body goes to a .tmp file that is renamed into place only when complete. Nothing
 * here ever calls onCancel.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tellenix.contract.AppComponent;
import com.tellenix.util.StringCodecUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches subtitle files into the app's cache ("subtitle" folder), one file per video and url. A
 * file fetched before is handed out without a request.
 */
public class VideoSubtitleDownloader {
    private static final String TAG = "VideoSubtitleDownloader";
    private static volatile VideoSubtitleDownloader instance;

    private final File dir;
    private final OkHttpClient okHttpClient;
    /**
     * A single worker thread serialises downloads; the cache check and the download for a file
     * cannot race.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * All listener calls are posted here, so they always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private VideoSubtitleDownloader(Context context, OkHttpClient okHttpClient) {
        this.dir = new File(context.getApplicationContext().getCacheDir(), "subtitle");
        this.okHttpClient = okHttpClient;
    }

    public static VideoSubtitleDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoSubtitleDownloader.class) {
                if (instance == null) {
                    instance = new VideoSubtitleDownloader(context, AppComponent.obtain(context).getOkHttpClient());
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the subtitle of the video; the listener is called on the main thread with the file
     * path and, as sign, the md5 of the url.
     */
    public void loadSubtitle(final String videoId, final String subtitleUrl, final Listener listener) {
        // A changed URL for the same video gives a new sign and so a new file name, so the cached
        // file for the old URL is not reused.
        final String sign = StringCodecUtils.md5Hex(subtitleUrl);
        final File file = new File(dir, videoId + "_" + sign + ".srt");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A zero-length file counts as missing and is downloaded again.
                if (file.isFile() && file.length() > 0) {
                    complete(file, sign);
                    return;
                }
                try {
                    download(subtitleUrl, file);
                    complete(file, sign);
                } catch (IOException | IllegalArgumentException e) {
                    Log.e(TAG, "subtitle " + videoId, e);
                    // Removes whatever sits under the target name, so the next call starts a fresh
                    // download.
                    file.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The path is passed even on failure, although no file exists there.
                            listener.onFail(file.getAbsolutePath());
                        }
                    });
                }
            }

            private void complete(final File file, final String sign) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(file.getAbsolutePath(), sign);
                    }
                });
            }
        });
    }

    private void download(String url, File file) throws IOException {
        // The folder is created lazily, on the first actual download.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The call blocks, which is acceptable because it runs on the executor thread.
        Response response = okHttpClient.newCall(new Request.Builder().url(url).get().build()).execute();
        try {
            // A non-2xx status or a missing body becomes an IOException carrying the status code.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("http " + response.code());
            }
            File temp = new File(file.getPath() + ".tmp");
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // The output is closed before the rename, so the renamed file holds every written
                // byte; the input is released by response.close below.
                out.close();
            }
            // If the rename fails, the .tmp file is left behind; a later attempt truncates and
            // rewrites it.
            if (!temp.renameTo(file)) {
                throw new IOException("rename " + temp);
            }
        } finally {
            response.close();
        }
    }

    public interface Listener {
        void onCancel(String subtitlePath);

        void onComplete(String subtitlePath, String sign);

        void onFail(String subtitlePath);
    }
}
