/*
 * Runs on a worker thread as one download job. run checks for an early stop, then queryDownloadUrl
 * reads the info JSON and picks the phone-file url for the record's definition. download then
 * streams the file to disk while writing sizes into the shared VideoDownloadInfo. The stop reason
 * is a volatile flag that requestStop sets from another thread and the copy loop polls after each
 * read. The job reports its end through onFinished, onStopped or onError, with throttled
 * onProgress calls in between.
 */
package com.tellenix.video.download;

import android.util.Pair;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.bokecc.BokeccVideoApi;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the file of one video. It asks the video info endpoint for the url of the phone file
 * in the chosen definition, then fetches the file into the video folder, continuing a partial file
 * with a range request. A finished file is encoded with {@link MediaEncrypt}.
 */
public class VideoDownloader implements Runnable {
    /**
     * The definitions offered for download: code and label.
     */
    @SuppressWarnings("unchecked")
    public static final Pair<Integer, String>[] DEFINITIONS_PAIRS = new Pair[]{
            new Pair<>(DWMediaPlayer.NORMAL_DEFINITION, "清晰"),
            new Pair<>(DWMediaPlayer.HIGH_DEFINITION, "高清")
    };

    /**
     * The read buffer is 32 KiB, so each pass of the copy loop writes at most 32,768 bytes.
     */
    private static final int BUFFER_SIZE = 32 * 1024;
    /**
     * Minimum milliseconds between onProgress calls in the copy loop; the downloaded size is still
     * updated after every chunk, and only the callback is throttled.
     */
    private static final long PROGRESS_PERIOD = 500;

    /**
     * Why a running download was asked to stop.
     */
    enum StopReason {
        NONE, PAUSE, CANCEL
    }

    interface Callback {
        void onProgress(VideoDownloader downloader);

        void onFinished(VideoDownloader downloader);

        void onStopped(VideoDownloader downloader, StopReason reason);

        void onError(VideoDownloader downloader, String message);
    }

    private final VideoDownloadInfo info;
    private final OkHttpClient okHttpClient;
    private final IAppStaticConfig appStaticConfig;
    private final Callback callback;
    /**
     * Volatile because requestStop runs on a different thread than run; NONE means keep going, and
     * any other value ends the copy at the next read.
     */
    private volatile StopReason stopReason = StopReason.NONE;

    VideoDownloader(VideoDownloadInfo info, OkHttpClient okHttpClient, IAppStaticConfig appStaticConfig, Callback callback) {
        this.info = info;
        this.okHttpClient = okHttpClient;
        this.appStaticConfig = appStaticConfig;
        this.callback = callback;
    }

    VideoDownloadInfo getInfo() {
        return info;
    }

    void requestStop(StopReason reason) {
        stopReason = reason;
    }

    @Override
    public void run() {
        // A job stopped before it starts reports onStopped without making any network call.
        if (stopReason != StopReason.NONE) {
            callback.onStopped(this, stopReason);
            return;
        }
        try {
            String url = queryDownloadUrl();
            if (url == null) {
                callback.onError(this, "没有可下载的视频文件");
                return;
            }
            download(url);
        } catch (IOException | org.json.JSONException e) {
            // An I/O or JSON failure after a stop request is reported as that stop, not as an
            // error.
            if (stopReason != StopReason.NONE) {
                callback.onStopped(this, stopReason);
            } else {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                callback.onError(this, String.valueOf(e.getMessage()));
            }
        }
    }

    private String queryDownloadUrl() throws IOException, org.json.JSONException {
        Request request = new Request.Builder()
                .url(BokeccVideoApi.getVideoInfoUrl(appStaticConfig, info.getVideoId()))
                .get()
                .build();
        Response response = okHttpClient.newCall(request).execute();
        try {
            // A non-2xx status or a missing body becomes an IOException carrying the status code,
            // which run reports through onError.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("video info http " + response.code());
            }
            CCVideoBean videoBean = CCVideoBean.objectFromData(response.body().string());
            return videoBean.getDownloadUrl(info.getDefinition());
        } finally {
            // Closing in finally releases the response also when reading the body or parsing the
            // JSON throws.
            response.close();
        }
    }

    private void download(String url) throws IOException {
        File file = VideoUtil.getVideoFileById(info.getVideoId());
        // Resume only when a file is there and the record has already counted bytes; the offset is
        // the file's real length, e.g. a 5,000,000-byte file gives the header "bytes=5000000-".
        long existing = file.isFile() && info.getDownloadedSize() > 0 ? file.length() : 0;
        // A leftover with no recorded progress is removed, so the transfer starts from an empty
        // file.
        if (existing == 0 && file.exists()) {
            file.delete();
        }
        MediaEncrypt.deleteMarker(file);

        Request.Builder builder = new Request.Builder().url(url).get();
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        Response response = okHttpClient.newCall(builder.build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("video file http " + response.code());
            }
            // Append only when the server honoured the range with 206; a 200 carries the whole
            // file, so existing is reset to 0 and the file is overwritten from its start.
            boolean append = existing > 0 && response.code() == 206;
            if (!append) {
                existing = 0;
            }
            long length = body.contentLength();
            // contentLength is -1 when unknown, which stores totalSize 0 and skips the
            // completeness check below; e.g. 5,000,000 bytes already on disk plus a Content-Length
            // of 3,000,000 gives a total of 8,000,000.
            info.setTotalSize(length >= 0 ? existing + length : 0);
            info.setDownloadedSize(existing);
            callback.onProgress(this);

            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long downloaded = existing;
                long lastReport = System.currentTimeMillis();
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after the read, so the chunk just read is dropped unwritten, and
                    // downloadedSize keeps matching the bytes on disk.
                    if (stopReason != StopReason.NONE) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    downloaded += read;
                    info.setDownloadedSize(downloaded);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_PERIOD) {
                        lastReport = now;
                        callback.onProgress(this);
                    }
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }

        // Runs after both streams are closed: cancel removes the partial file, while pause keeps
        // it for a later Range resume.
        if (stopReason != StopReason.NONE) {
            if (stopReason == StopReason.CANCEL) {
                file.delete();
            }
            callback.onStopped(this, stopReason);
            return;
        }
        // A file shorter than announced is an error; the partial file and its counted bytes stay,
        // so the next run resumes it.
        if (info.getTotalSize() > 0 && file.length() < info.getTotalSize()) {
            throw new IOException("incomplete file " + file.length() + "/" + info.getTotalSize());
        }
        // Both sizes are set to the real file length, which also fills in a total that was
        // unknown.
        info.setTotalSize(file.length());
        info.setDownloadedSize(file.length());
        // Encoding runs only on a complete file; a failure becomes an IOException and so an
        // onError.
        if (!MediaEncrypt.encodeVideoFileById(info.getVideoId())) {
            throw new IOException("encode failed");
        }
        callback.onFinished(this);
    }
}
