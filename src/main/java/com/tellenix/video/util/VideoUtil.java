/*
 * Locates downloaded video files, one .mp4 per video id in a video folder, and answers whether a
 * finished download's file is present. getVideoDir prefers the app's external files folder, falls
 * back to internal storage, and creates the folder on first use.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tellenix.contract.AppComponent;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoDownloadInfo;

import java.io.File;

/**
 * Where downloaded videos are kept: one file per video id in the app's video folder, on external
 * storage when there is one.
 */
public final class VideoUtil {
    private static final String VIDEO_DIR = "video";
    private static final String VIDEO_SUFFIX = ".mp4";

    private VideoUtil() {
    }

    public static File getVideoDir(Context context) {
        Context app = context.getApplicationContext();
        File dir = app.getExternalFilesDir(VIDEO_DIR);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is then used.
        if (dir == null) {
            dir = new File(app.getFilesDir(), VIDEO_DIR);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getVideoDir() {
        // Uses the app-wide context, so callers without a Context get the same folder.
        return getVideoDir(AppComponent.getInstance().getContext());
    }

    public static File getVideoFileById(String videoId) {
        return new File(getVideoDir(), videoId + VIDEO_SUFFIX);
    }

    public static boolean videoFileExists(@Nullable File file) {
        // A zero-length file counts as absent, as does a null or a directory.
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * The file of a finished download of the video, or null when it was not downloaded or its file
     * is gone.
     */
    @Nullable
    public static String getVideoFilePathAndQueryDb2(String videoId, Context context) {
        // Both must hold: a finished database record and a non-empty file on disk.
        VideoDownloadInfo info = VideoDBManager.getInstance(context).getDownloadInfo(videoId);
        if (info == null || info.getDownloadStatus() != DownloadStatus.Finished) {
            return null;
        }
        // Same path as getVideoFileById, but resolved through the given context.
        File file = new File(getVideoDir(context), videoId + VIDEO_SUFFIX);
        return videoFileExists(file) ? file.getAbsolutePath() : null;
    }
}
