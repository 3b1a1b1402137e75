/*
 * Gathers crash logs from the app's crash directory, submits them as a feedback form and deletes
 * them once the submission succeeds. submitAdvice drives the flow: readCrashLogs builds one text
 * from the newest crash files, and the form is filled with user, device key, product type and a
 * date-based question id. HttpUtil2 then posts the form. The outcome is reduced to one of the
 * CrashUploadResult codes, which execute2 returns to the BaseTask runner. Crash files are kept
 * after any failed or throwing attempt, so a later run sends them again.
 */
package com.tellenix.net;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.contract.AppComponent;
import com.tellenix.func.resource.ResourcePaths;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.task.BaseTask;
import com.tellenix.util.HttpUtil2;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

/**
 * 上传崩溃日志
 */
public class UploadCrashTask extends BaseTask {
    public static final String TAG = "UploadCrashTask";

    public static final boolean DEBUG = false;

    /**
     * Directories are resolved from the product type in the app's static config, so the crash and
     * log locations depend on that value.
     */
    private final ResourcePaths resourceDirs;
    private final Context context;

    public UploadCrashTask(Context context) {
        // Keeps the application context so the task holds no reference to an activity.
        this.context = context.getApplicationContext();
        String apkProductType = AppComponent.obtain(context).getAppStaticConfig().getApkProductType();
        this.resourceDirs = new ResourcePaths(context, apkProductType);
    }

    /**
     * Deletes every file directly in the crash directory; delete results are ignored, so a file
     * that could not be removed may be read again on the next run.
     */
    private void clearCrashFiles() {
        File crashDir = resourceDirs.getCrashDir();
        if (crashDir.exists()) {
            File[] files = crashDir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File f : files) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }

    /**
     * Returns null when the directory is missing or empty; otherwise returns each selected file's
     * name followed by its contents and a separator line.
     */
    private String readCrashLogs() {
        File crashDir = resourceDirs.getCrashDir();
        if (!crashDir.exists()) {
            return null;
        }
        File[] files = crashDir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        List<File> crashFiles = Arrays.asList(files);
        // Sorts newest first: a positive difference means f1 was modified later, so compare
        // returns -1 and f1 is placed before f2.
        Collections.sort(crashFiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return compareByModified(o1, o2);
            }

            public int compareByModified(File f1, File f2) {
                final long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        List<File> crashList = crashFiles.size() > 4 ? crashFiles.subList(0, 3) : crashFiles;
        StringBuilder sb = new StringBuilder();
        // A file that fails to read still contributes its name; the error is printed and the loop
        // moves on to the next file.
        for (File f : crashList) {
            sb.append("Crash: " + f.getName());
            try {
                sb.append(StreamUtil.readString(new FileInputStream(f))).append("{======================我是分割线=================== }\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Reads only the most recently modified file of the log directory, using the same newest-first
     * ordering as readCrashLogs.
     */
    private String readLatestLog() {
        File logDir = resourceDirs.getLogDir();
        if (!logDir.exists()) {
            return null;
        }
        File[] files = logDir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        List<File> logfiles = Arrays.asList(files);
        Collections.sort(logfiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return compareByModified(o1, o2);
            }

            public int compareByModified(File f1, File f2) {
                final long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        // Index 0 is the newest file after the sort; the checks above guarantee the list is not
        // empty.
        File file = logfiles.get(0);
        StringBuilder sb = new StringBuilder();
        sb.append("Log: ").append(file.getName()).append("\n");
        try {
            sb.append(StreamUtil.readString(new FileInputStream(file)))
                    .append("{======================我是分割线=================== }\n");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Returns NO_LOG when there is nothing to send, UPLOADED when the post succeeded, and FAILED
     * otherwise; any exception while building or sending is logged and reported as FAILED.
     */
    public Integer submitAdvice() {
        try {
            String crashLogs = readCrashLogs();
            if (TextUtils.isEmpty(crashLogs)) {
                return CrashUploadResult.NO_LOG;
            }

            FormBody.Builder params = new FormBody.Builder();

            AppProductManager appProductManager = AppProductManager.getInstance(context);
            // The question id is the current date as eight digits, year then month then day,
            // formatted with the China locale. contactWay is added as an already encoded value,
            // unlike the other fields.
            params.add("username", UserInfoManager.getInstance(context).getUsername2())
                    .add("questionId", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()))
                    .add("meId", UserInfoManager.getInstance(context).getDeviceUserKey())
                    .add("advice", crashLogs)
                    .addEncoded("contactWay", UserInfoManager.getInstance(context).getUsername2())
                    .add("productType", appProductManager.getCurrentProduct2().getProductType());

            Boolean uploadSuccess = HttpUtil2.execute(
                    NetUtil.getDefault().post("http://mobile.edu-app.example/mobileUser/submitAdvice.do", params.build()),
                    new HttpUtil2.HttpCallback<Boolean>() {
                        @Override
                        public Boolean onSuccess(String body) {
                            return true;
                        }
                    });

            // Files are cleared only after a confirmed success; a null or false result keeps them
            // for the next attempt.
            if (uploadSuccess != null && uploadSuccess) {
                clearCrashFiles();
            }

            return getResult(uploadSuccess);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return CrashUploadResult.FAILED;
        }
    }

    /**
     * Null and false both map to FAILED; only true gives UPLOADED.
     */
    private int getResult(Boolean uploadSuccess) {
        int result = CrashUploadResult.FAILED;
        if (uploadSuccess != null) {
            if (uploadSuccess) {
                result = CrashUploadResult.UPLOADED;
            } else {
                result = CrashUploadResult.FAILED;
            }
        }
        return result;
    }

    @Override
    public Object execute2() {
        return submitAdvice();
    }

    public interface CrashUploadResult {
        int NO_LOG = 0;
        int UPLOADED = 1;
        int FAILED = 2;
    }
}
