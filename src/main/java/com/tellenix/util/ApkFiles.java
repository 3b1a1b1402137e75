/*
 * Locates update APK files by version, checks whether one is already downloaded, and starts the
 * system installer for it. getApkFile is the only place the path is built, so downloading,
 * checking and installing all use the same update_<version>.apk file. delete is a general
 * recursive file remover that CacheManager also uses.
 */
package com.tellenix.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Where update APKs are downloaded to, and installing them.
 */
public class ApkFiles {

    /**
     * The file the APK of the given version is downloaded to, in the app's external files
     * directory "apk" (or the internal one when there is no external storage).
     */
    public static File getApkFile(Context context, String version) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        if (!dir.exists()) {
            // Runs on every lookup, so the directory exists before a download writes into it.
            dir.mkdirs();
        }
        return new File(dir, "update_" + version + ".apk");
    }

    public static boolean isApkDownloaded(Context context, String version) {
        File file = getApkFile(context, version);
        // An empty file, such as one left by a download that wrote nothing, does not count as
        // downloaded.
        return file.isFile() && file.length() > 0;
    }

    /**
     * Opens the system installer for the downloaded APK. From Android 7 the file is handed over
     * through the FileProvider with the authority "&lt;package&gt;.fileprovider".
     */
    public static void installApk(Context context, String version) {
        File apk = getApkFile(context, version);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required when the context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Lets the installer read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing installer is only logged; the caller is not told.
            LogUtil.error("ApkFiles", e);
        }
    }

    /**
     * Deletes the file, or the directory with everything in it when recursive.
     */
    public static boolean delete(File file, boolean recursive) {
        // A null or missing file counts as already deleted.
        if (file == null || !file.exists()) {
            return true;
        }
        if (recursive && file.isDirectory()) {
            // listFiles can return null, for example on an I/O error; the children are then
            // skipped and the delete below fails if the directory still has entries.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        // When recursive is false, a non-empty directory is not removed and false is returned.
        return file.delete();
    }
}
