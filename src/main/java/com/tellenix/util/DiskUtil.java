/*
 * Reports usable bytes on mounted external storage, falling back to the data directory.
 */
package com.tellenix.util;

import android.os.Environment;

import java.io.File;

/**
 * Storage space.
 */
public class DiskUtil {

    /**
     * The bytes free for the app on the external storage, or on the data partition when no
     * external storage is mounted.
     */
    public static long getFreeSpace() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory()
                : Environment.getDataDirectory();
        // Counts only space this process may write, which can be less than the partition's free
        // bytes.
        return dir.getUsableSpace();
    }
}
