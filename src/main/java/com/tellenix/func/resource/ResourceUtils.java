/*
 * Static helpers for the resource package: reading the installed version, unzipping, copying the
 * bundled zip out of the APK, and checking whether a product's resources are present. "Ready"
 * needs both files on disk and rows in the question table: isResourceReady combines
 * isResourceDownloaded (chapter info and version XML exist) with hasQuestionData (DataBaseTest has
 * at least one row).
 */
package com.tellenix.func.resource;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.tellenix.db.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 放置资源包相关的一些功能
 *
 */

public class ResourceUtils {

    /**
     * 获取程序本地的资源包版本
     *
     * @return 资源包版本
     */
    public static float getLocalVersionCode(Context context, String productType) {
        // Any failure, such as a missing or unparsable version file, leaves the result at 0.
        float code = 0;
        try {
            ResourcePaths paths = new ResourcePaths(context,productType);
            TopicResourceVersion resourceInfo = new TopicResourceVersion(new FileInputStream(paths.getVersionFile()));
            code = resourceInfo.getVersionCode();
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * Extracts every file entry into the output directory, creating parent folders as needed;
     * directory entries are not created on their own. Each target's canonical path must start with
     * the output's canonical path plus a separator. An entry such as "../x" resolves outside that
     * directory and raises IOException before anything is written for it.
     */
    public static void unzip(File zip, File output) throws IOException, IllegalArgumentException {
        ZipFile zipFile = new ZipFile(zip);
        String outputPath = output.getCanonicalPath() + File.separator;
        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry entry = enumeration.nextElement();
            if (!entry.isDirectory()) {
                File target = new File(output, entry.getName());
                if (!target.getCanonicalPath().startsWith(outputPath)) {
                    zipFile.close();
                    throw new IOException(entry.getName() + " is outside of " + output.getAbsolutePath());
                }
                if (target.getParentFile() != null && !target.getParentFile().exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    target.getParentFile().mkdirs();
                }
                InputStream input = zipFile.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(target);
                // Copies each entry in 64 KiB chunks.
                byte[] buffer = new byte[64 * 1024];
                int len;
                while ((len = input.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                input.close();
                out.close();
            }
        }
        zipFile.close();
    }

    /**
     * 把zip文件拷贝到sd中,如果存在先删除该文件
     *
     * @param input  文件流
     * @param output 输出文件
     */
    public static void copyStream(InputStream input, File output) {
        if (output.exists()) {
            //noinspection ResultOfMethodCallIgnored
            output.delete();
        }
        FileOutputStream outputSteam = null;
        try {
            outputSteam = new FileOutputStream(output);
            int length;
            byte[] buffer = new byte[1024];
            while ((length = input.read(buffer)) > 0) {
                outputSteam.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
                outputSteam.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 判断apk内置的zip文件大小是否正确，读取出错时也视为存在
     *
     * @return ture(存在数据)
     */
    public static boolean hasBundledResource(Context context) {

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(ResourcePaths.RESOURCE_ZIP_NAME);
            return inputStream.available() >= 0.5 * Math.pow(1024, 2);
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断本程序资源包是否下载完毕,也就是章节信息是否存在，版本信息是否存在
     *
     * @param context 程序当前context
     * @return 存在本程序资源包(true)
     */
    public static boolean isResourceDownloaded(Context context, String productType) {
        // Checks only that both files exist; their contents are not read.
        ResourcePaths paths = new ResourcePaths(context,productType);
        return paths.getChapterInfoFile().exists() && paths.getVersionFile().exists();
    }

    /**
     * 是否存在题目数据
     */
    public static boolean hasQuestionData(Context context, String productType) {
        // A missing table or other SQLite error counts as "no data" instead of being thrown.
        try {
            Cursor cursor = DatabaseHelper
                    .getInstance(context, productType)
                    .getReadableDatabase()
                    .rawQuery("SELECT COUNT(*) FROM DataBaseTest", null);

            long count = 0;
            // An empty cursor leaves the count at 0, which also gives false.
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }

            cursor.close();

            return count != 0;

        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 本程序资源包是否准备好，下载解压完成以及完成数据库安装，
     *
     * @return 资源包准备完成(ture)
     */
    public static boolean isResourceReady(Context context, String productType) {
        return isResourceDownloaded(context, productType) && hasQuestionData(context, productType);
    }

}
