/*
 * Turns a resource zip in the product directory into installed question data. runInstallSteps
 * unzips into the resource directory, copies the bundled question table into the product's
 * database and builds a per-chapter summary table from it. It then writes a .nomedia marker,
 * deletes the zip and the extracted .db files, and sends a local broadcast. installFromApk first
 * copies the zip out of the APK assets; installExtracted starts from a zip that is already in
 * place. Database work runs under the shared DatabaseHelper lock so other users of that lock do
 * not see the tables half rebuilt.
 */
package com.tellenix.func.resource;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.schema.TestNumberTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.concurrent.locks.Lock;

/**
 * 资源包安装器，从一个压缩资源包开始，到完整的资源，例如涉及解压，转换，删除临时文件等等
 *
 */
public class ResourceInstaller {

    /**
     * 题库更新广播
     */
    public static final String ACTION_RESOURCE_CHANGE = "topic_resource_change";
    private static final String TAG = "ResourceInstaller";

    private final Context context;
    private final ResourcePaths paths;
    /**
     * Taken around every statement group that drops or recreates tables.
     */
    private final Lock lock;
    private final SQLiteDatabase database;
    private final String productType;


    /**
     * Uses the shared DatabaseHelper lock and the writable database of this product.
     */
    public ResourceInstaller(Context context, String productType) {
        this(context, productType
                , new ResourcePaths(context, productType)
                , DatabaseHelper.LOCK
                , DatabaseHelper.getInstance(context, productType).getWritableDatabase());
    }

    public ResourceInstaller(@NonNull Context context, @NonNull String productType, @NonNull ResourcePaths paths,
                             @NonNull Lock lock, @NonNull SQLiteDatabase database) {
        this.context = context;
        this.productType = productType;
        this.paths = paths;
        this.lock = lock;
        this.database = database;
    }

    /**
     * 删除 zip 和 db 文件
     *
     * @param paths 所有文件的目录
     */
    static void deleteStaleFiles(ResourcePaths paths) {

        if (paths.getZipFile().exists()) {
            //noinspection ResultOfMethodCallIgnored
            paths.getZipFile().delete();
        }

        if (paths.getResourceDir().exists()) {
            for (String string : paths.getResourceDir().list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(ResourcePaths.DB_SUFFIX);
                }
            })) {
                //noinspection ResultOfMethodCallIgnored
                new File(paths.getResourceDir(), string).delete();
            }

        }
    }

    /**
     * 创建 .nomedia 标识文件，忽略媒体文件
     *
     * @param productDir 当前产品的目录
     */
    static void createNoMediaFile(File productDir) {
        try {
            //新建一个nomedia文件
            File nomedia = new File(productDir, ".nomedia");
            if (!nomedia.exists()) {
                if (nomedia.createNewFile()) {
                    Log.i(TAG, "nomedia create success");
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    private void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Rebuilds TestNumber with one row per non-null chapter id in DataBaseTest: the id, the
     * comma-joined question ids and the count. For example, questions 7 and 9 in chapter 3 give
     * the row (3, "7,9", 2). It must run after importQuestionDb, which creates DataBaseTest.
     */
    static void rebuildChapterTable(Lock lock, SQLiteDatabase database) throws SQLException {
        try {
            lock.lock();
            database.execSQL("DROP TABLE IF EXISTS TestNumber");
            database.execSQL("CREATE TABLE TestNumber as select " +
                    "ChartperId as " + TestNumberTable.dataBaseTypeColumn + ","
                    + "group_concat( QuestionId ) as " + "TestNumberList , " +
                    "count(*) as " + "AllTestNum from DataBaseTest where ChartperId is not null group by ChartperId");
        } finally {
            lock.unlock();
        }
    }

    /**
     * 向数据库中添加题库信息
     */
    static void importQuestionDb(Lock lock, SQLiteDatabase database, File dbFile) throws FileNotFoundException, SQLException {
        try {
            lock.lock();

            if (!dbFile.exists()) {
                throw new FileNotFoundException(dbFile.getAbsolutePath() + " not find");
            } else if (!dbFile.getName().endsWith(ResourcePaths.DB_SUFFIX)) {
                throw new IllegalArgumentException(dbFile.getAbsolutePath()
                        + " not a db file");
            }

            database.execSQL("DROP TABLE IF EXISTS DataBaseTest");

            database.execSQL("ATTACH DATABASE ? as mydb", new Object[]{dbFile.getAbsolutePath()});
            try {
                database.execSQL("CREATE TABLE DataBaseTest AS SELECT * FROM mydb.DataBaseTest");
            } finally {
                // Detached even when the copy fails, so that a retry can attach again.
                database.execSQL("DETACH database mydb");
            }
            database.execSQL("CREATE INDEX QuestionSubIndex on DataBaseTest(QuestionId,SubQuestionId)");
        } finally {
            lock.unlock();
        }
    }

    /**
     * Maps failures to ResourceInstallException with a user-facing message: a missing zip, a bad
     * entry name encoding (IllegalArgumentException), or any other IO error.
     */
    private void unzipResource(ResourcePaths paths) throws ResourceInstallException {
        File zip = paths.getZipFile();
        if (!zip.exists()) {
            throw new ResourceInstallException("资源包不存在"
                    , new FileNotFoundException(zip.getAbsolutePath() + " not exists"));
        }
        try {
            ResourceUtils.unzip(zip, paths.getResourceDir());
        } catch (IllegalArgumentException e) {
            throw new ResourceInstallException("文件编码错误", e);
        } catch (IOException e) {
            throw new ResourceInstallException("解压问题错误", e);
        }
    }

    private void sendUpdateBroadcast() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_RESOURCE_CHANGE));
    }

    public void installExtracted() throws IOException {
        runInstallSteps();
    }

    public void installFromApk() throws IOException {
        log("复制apk内部的Resource.zip到sd");
        ResourceUtils.copyStream(context.getAssets().open(ResourcePaths.RESOURCE_ZIP_NAME), paths.getZipFile());
        runInstallSteps();
    }

    /**
     * The order matters. The unzip produces the .db file that the import reads, the chapter table
     * needs the imported DataBaseTest, the cleanup may delete the zip and .db only after their
     * data is copied, and the broadcast goes out last so listeners see complete data. A failing
     * step throws and skips all later steps.
     */
    void runInstallSteps() throws IOException {

        log("解压资源包");
        unzipResource(paths);

        log("复制题库数据库");
        importQuestionDb(lock, database, paths.getDatabaseFile());

        log("创建章节表");
        rebuildChapterTable(lock, database);

        log("创建.nomedia 媒体忽略文件");
        createNoMediaFile(paths.getProductDir());

        log("删除zip 和 db 文件");
        deleteStaleFiles(paths);

        log("发送资源更新的广播");
        sendUpdateBroadcast();
    }


    /**
     * An IOException subtype, so install callers need only declare IOException.
     */
    public static class ResourceInstallException extends IOException {

        public ResourceInstallException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

    }

}
