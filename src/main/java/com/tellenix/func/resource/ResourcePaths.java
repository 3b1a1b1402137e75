/*
 * Computes the file locations used by the resource code for one product type; it only builds File
 * objects and creates nothing on disk. The root is an EverStar folder on external storage while it
 * is mounted, otherwise the app's private files directory. Every other path is built on the root,
 * under a folder named after the product type. The root is computed again on each call, so paths
 * follow the current storage state.
 */
package com.tellenix.func.resource;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * ‘~’ 符号表示当前科目
 */
public class ResourcePaths {

    public static final String DB_SUFFIX = ".db";

    public static final String LOG_DIR_NAME = "Log";
    public static final String CRASH_DIR_NAME = "CRASH";
    public static final String PICTURE_DIR_NAME = "Picture";
    public static final String RESOURCE_DIR_NAME = "Resource";
    public static final String ROOT_DIR_NAME = "EverStar";

    public static final String RESOURCE_ZIP_NAME = "Resource.zip";
    public static final String CHAPTER_INFO_NAME = "chapterinfo.xml";
    public static final String VERSION_FILE_NAME = "everstarversion.xml";

    private final Context context;
    private final String productType;

    /**
     * @param productType 不能为null
     */
    public ResourcePaths(Context context, String productType) {

        // Both checks throw NullPointerException on null, so every path method can rely on both
        // fields.
        org.apache.commons.lang3.Validate.notNull(context);
        org.apache.commons.lang3.Validate.notNull((Object) productType);

        this.context = context;
        this.productType = productType;
    }

    /**
     * Checks the storage state on every call; when external storage is not mounted, files go to
     * internal storage instead of an EverStar folder.
     */
    public File getRootDir() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 有SD卡才能使用
            return new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME);
        }
        return context.getFilesDir();
    }

    /**
     * Resolves a picture name against the picture directory; the name is used as it is.
     */
    public File getPictureFile(String filename) {
        return new File(getPictureDir(),filename);
    }

    /**
     * @return /EverStar/~/
     */
    public File getProductDir() {
        // All per-product paths start here; for product type "abc" this is <root>/abc.
        return new File(getRootDir(), productType);
    }

    /**
     * @return /EverStar/~/Resource
     */
    public File getResourceDir() {
        return new File(getProductDir(), RESOURCE_DIR_NAME);
    }

    /**
     * @return /EverStar/~/Log
     */
    public File getLogDir() {
        return new File(getProductDir(), LOG_DIR_NAME);
    }


    /**
     * @return /EverStar/~/CRASH
     */
    public File getCrashDir() {
        return new File(getProductDir(), CRASH_DIR_NAME);
    }

    /**
     * @return /EverStar/~/Resource/everstarversion.xml
     */
    public File getVersionFile() {
        return new File(getResourceDir(), VERSION_FILE_NAME);
    }

    /**
     * @return /EverStar/~/Resource/Picture
     */
    public File getPictureDir() {
        return new File(getResourceDir(), PICTURE_DIR_NAME);
    }

    /**
     * @return /EverStar/~/Resource/chapterinfo.xml
     */
    public File getChapterInfoFile() {
        return new File(getResourceDir(), CHAPTER_INFO_NAME);
    }

    /**
     * @return /EverStar/~/Resource.zip
     */
    public File getZipFile() {
        // The zip lies beside the Resource folder, not inside it, so unzipping into that folder
        // leaves the zip separate for later deletion.
        return new File(getProductDir(), RESOURCE_ZIP_NAME);
    }

    /**
     * @return /EverStar/~/Resource/~.db
     */
    public File getDatabaseFile() {
        // Named after the product type; for "abc" this is <root>/abc/Resource/abc.db, the file
        // importQuestionDb reads.
        return new File(getResourceDir(), productType + ResourcePaths.DB_SUFFIX);
    }


}
