/*
 * Keeps a copy of each download record in a properties file inside the video folder, keyed by
 * video id with the record's JSON as value, and puts records back into the database from it. Every
 * public method is synchronized on the single instance and does a full read, change and rewrite of
 * the file, so writes from this process never interleave. A failed read yields an empty set, and a
 * failed write is only logged, so callers are never told of either.
 */
package com.tellenix.video.util;

import android.util.Log;

import com.tellenix.contract.AppComponent;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.CollectionUtils;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoDownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A backup of the finished downloads, kept as a properties file next to the video files (video id
 * to record as JSON). The files outlive the database (e.g. when an update rebuilt it), so the
 * records can be restored from the backup.
 */
public class VideoDownloadInfoProperty {
    private static final String TAG = "VideoDownloadInfoProperty";
    private static final String FILE_NAME = "download_infos.properties";
    private static final VideoDownloadInfoProperty INSTANCE = new VideoDownloadInfoProperty();

    private VideoDownloadInfoProperty() {
    }

    public static VideoDownloadInfoProperty getInstance() {
        return INSTANCE;
    }

    /**
     * Resolved on every call; getVideoDir also creates the video folder when it is missing.
     */
    private File file() {
        return new File(VideoUtil.getVideoDir(), FILE_NAME);
    }

    private Properties load() {
        Properties properties = new Properties();
        File file = file();
        // No file yet means an empty set, so the first save creates the file.
        if (file.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                properties.load(in);
            } catch (IOException e) {
                Log.e(TAG, "load", e);
            } finally {
                CollectionUtils.closeQuietly(in);
            }
        }
        return properties;
    }

    private void store(Properties properties) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates the file, so each store rewrites the whole set from
            // memory.
            out = new FileOutputStream(file());
            properties.store(out, "video downloads");
        } catch (IOException e) {
            Log.e(TAG, "store", e);
        } finally {
            CollectionUtils.closeQuietly(out);
        }
    }

    public synchronized void save(VideoDownloadInfo info) {
        Properties properties = load();
        // A second save for the same id replaces the earlier entry.
        properties.setProperty(info.getVideoId(), info.toJson());
        store(properties);
    }

    public synchronized void remove(String videoId) {
        Properties properties = load();
        // The file is rewritten only when an entry was actually removed.
        if (properties.remove(videoId) != null) {
            store(properties);
        }
    }

    /**
     * Puts back every backed up download whose file still exists and that the database lacks.
     *
     * @return the number of records restored
     */
    public synchronized int recoveryDownloadInfos() {
        VideoDBManager dbManager = VideoDBManager.getInstance(AppComponent.getInstance().getContext());
        Properties properties = load();
        int restored = 0;
        // Iterates a snapshot of the keys, so entries are visited once each even though the loop
        // only reads.
        for (String videoId : properties.stringPropertyNames()) {
            try {
                VideoDownloadInfo info = VideoDownloadInfo.objectFromData(properties.getProperty(videoId));
                // An entry is skipped when its JSON parses to null, its download is not finished,
                // the database already has the id, or its video file is missing or zero bytes
                // long.
                if (info == null || info.getDownloadStatus() != DownloadStatus.Finished
                        || dbManager.getDownloadInfo(videoId) != null
                        || !VideoUtil.videoFileExists(VideoUtil.getVideoFileById(videoId))) {
                    continue;
                }
                // Only saves the database reports as successful are counted.
                if (dbManager.saveDownloadInfo(info)) {
                    restored++;
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "recovery " + videoId, e);
            }
        }
        return restored;
    }
}
