/*
 * A singleton that reports and clears the app's two cache directories, internal and external. The
 * size comes from walking both trees. Clearing deletes each child through ApkFiles.delete, keeps
 * the directories themselves, and reports false if any deletion failed. A missing external cache
 * directory counts as empty for both operations.
 */
package com.tellenix.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache directories: where caches go, how much they hold, and clearing them.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private CacheManager() {
    }

    /**
     * The directory for caches: the external cache directory when there is one, else the internal
     * one.
     */
    public String getCacheDir(Context context) {
        // The external cache is preferred; the internal cache directory is the fallback when
        // shared storage is unavailable.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The size of the internal and external cache directories together, e.g. "12.3MB".
     */
    public String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes everything in the internal and external cache directories (the directories stay).
     *
     * @return true when everything could be deleted
     */
    public boolean clearCache(Context context) {
        boolean internal = clearDir(context.getCacheDir());
        boolean external = clearDir(context.getExternalCacheDir());
        return internal && external;
    }

    /**
     * Sums file lengths recursively. Directories add nothing themselves, and an unreadable
     * directory counts as 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Every child is tried even after a failure, and &= keeps the result false once
                // any delete fails.
                ok &= ApkFiles.delete(child, true);
            }
        }
        return ok;
    }

    private static String formatSize(long bytes) {
        // Uses binary units: 1536 bytes gives "1.5KB" and 5242880 gives "5.0MB".
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
        }
        // From 1024^3 bytes upwards two decimals are shown; for example, 1610612736 bytes gives
        // "1.50GB".
        return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024f * 1024f));
    }
}
