/*
 * Static helpers for the update flow: network state, the installed version code, free storage, and
 * where the APK lives and how it is installed. The download side and the install side agree on one
 * path, built by getApkFile as the cache directory plus package name, version string and .apk,
 * which apkFileExists and installApk both use. Before installing, the archive must match the
 * installed app's package name and signature set.
 */
package com.ixbebex.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tellenix.contract.util.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateUtils {

    /**
     * 是否连接为WIFI
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo.isConnectedOrConnecting();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);

        if (conn == null) {
            Log.w("isNetworkAvailable", "couldn't queryMessage connectivity manager");
            Log.d("isNetworkAvailable", "network is not available");
            return false;
        }

        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        // False when no network is active, and also when the active one is not available.
        boolean isAvailable = (networkInfo != null && networkInfo.isAvailable());
        return isAvailable;
    }

    public static int getVersionCode(Context context) {
        org.apache.commons.lang3.Validate.notNull(context);

        PackageManager packageManager = context.getPackageManager();
        int versionCode;
        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 signals that the package info was not found, so any server code of 0 or more
            // compares as newer in isLessThan.
            versionCode = -1;
        }
        return versionCode;
    }

    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        //检查是否有足够空间
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        // Free bytes on external storage, e.g. 1000 available blocks of 4096 bytes give 4,096,000.
        long availableSpare = (blocks * blockSize);
        return availableSpare;
    }

    /**
     * The context must be an AppCompatActivity, because finishAffinity below casts it.
     */
    public static void installApk(Context context, String version) {
        File apkFile = getApkFile(context, version);
        if (!apkFileExists(context, version)) {
            ToastUtil.show(context, "文件不存在,请重新下载");
            return;
        }

        if (!isApkValid(context, apkFile.getAbsolutePath())) {
            // A file that fails validation is deleted, so the next attempt downloads it again
            // instead of reusing it.
            apkFile.delete();
            ToastUtil.show(context, "文件下载错误,请重新下载");
            return;
        }
        if (context != null) {
            // Finishes this task's activities before the installer is started.
            ActivityCompat.finishAffinity((AppCompatActivity) context);
        }
        Intent intent = createInstallIntent(apkFile);
        context.startActivity(intent);
    }

    /**
     * 是否是小于服务器版本号
     */
    public static boolean isLessThan(int oldVersionCode, int newVersionCode) {
        return oldVersionCode < newVersionCode;
    }

    public static boolean apkFileExists(Context context, String version) {
        return getApkFile(context, version).exists();
    }

    public static File getApkFile(Context context, String version) {
        // e.g. package a.b and version 2.1 give the name a.b2.1.apk.
        String apkName = context.getPackageName().concat(version).concat(".apk");
        return new File(getDownloadDirPath(context), apkName);
    }

    public static Intent createInstallIntent(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start even though the calling activities have just been
        // finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String getDownloadDir(Context context) {
        // 如果存储卡可用的话，储存在SDcard的缓存目录, 否则放在 包/cache 目录
        File downloadDir = context.getExternalCacheDir();
        // The external cache is used only when storage is mounted and the directory exists;
        // otherwise the internal cache directory is used.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && downloadDir != null)) {
        } else {
            downloadDir = context.getCacheDir();
        }
        return downloadDir.getAbsolutePath();
    }

    public static String getDownloadDirPath(Context context) {
        return getDownloadDir(context);
    }

    private static boolean isApkValid(Context c, String archiveFilePath) {
        try {
            PackageManager pm = c.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(
                    archiveFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            // Only an archive for this same package is compared; any exception while reading it
            // counts as invalid.
            if (info != null && c.getPackageName().equals(info.packageName)) {
                PackageInfo installed = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
                return sameSignatures(info.signatures, installed.signatures);
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean sameSignatures(Signature[] archive, Signature[] installed) {
        if (archive == null || installed == null || archive.length == 0 || installed.length == 0) {
            return false;
        }
        // Compares as sets, so order does not matter but the signer sets must match exactly; null
        // or empty arrays never match.
        return new HashSet<>(Arrays.asList(archive)).equals(new HashSet<>(Arrays.asList(installed)));
    }
}
