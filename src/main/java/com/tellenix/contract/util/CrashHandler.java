/*
 * Installs a process-wide handler for uncaught exceptions that builds a text crash report, saves
 * it as a log file, may schedule a relaunch, and then ends the process. The report combines the
 * package name and version, device model and SDK values, every field declared on Build, and the
 * full stack trace; the callback can then append to it before it is written into the callback's
 * log directory. The singleton must be built on the main thread with a context whose application
 * context is an Application. Construction registers lifecycle callbacks that record each created
 * activity and starts a background cleanup of old logs. start() must be called afterwards, because
 * nothing is installed until then.
 */
package com.tellenix.contract.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 *
 */

public class CrashHandler {

    /**
     * Holds only the application context (see the constructor), not the Activity that may have
     * been passed in.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CrashHandler instance;

    /**
     * Application context; the constructor casts it to Application to register lifecycle
     * callbacks.
     */
    private final Context context;
    /**
     * Supplies the log directory and a hook for the report text; the constructor rejects null.
     */
    private final ICrashCallback iConfig;

    //崩溃时额外调用的UncaughtException处理器
    private Thread.UncaughtExceptionHandler exceptionHandler;

    private final static String TAG = "crash_handler";
    /**
     * Gives the log file names a two-digit year, month, day, hour and minute prefix; the
     * millisecond timestamp added after it keeps names distinct within the same minute.
     */
    private final DateFormat formatter = new SimpleDateFormat("yyMMdd_HH:mm", Locale.getDefault());
    /**
     * Filled by activity lifecycle callbacks so that the crash path can finish the app's
     * activities before exiting.
     */
    private final ActivityManager activityManager = new ActivityManager();

    public interface ICrashCallback {

        /**
         * Receives the fully built report and may append to or change the builder in place;
         * whatever it leaves is what gets written to disk.
         */
        void handleCrashInfo(StringBuilder crashInfo);

        /**
         * Read at startup for cleanup and several times per crash, both for the relaunch throttle
         * and as the place where the log is written.
         */
        File getCrashLogDir();
    }

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler(Context context, ICrashCallback config) {
        // A null context fails here with a NullPointerException, before the config check runs.
        this.context = context.getApplicationContext();
        this.iConfig = config;
        // commons-lang3 Validate.notNull throws a NullPointerException when the config is null.
        Validate.notNull(iConfig);
        // Registering lifecycle callbacks and creating the singleton are confined to the main
        // thread; any other thread gets a RuntimeException.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("must be main thread");

        ((Application) this.context).registerActivityLifecycleCallbacks(activityManager);
        // Runs on every construction, which the singleton limits to once per process.
        clearUseLessLogFile();
    }

    /**
     * Deletes logs older than three days on a separate thread. A missing directory (listFiles
     * returns null), or one holding at most one file, is left untouched, so a lone old log
     * survives. For example, a file last modified four days ago is about 345,600,000 ms old, which
     * exceeds 259,200,000, so it is deleted. The delete result is not checked, and any exception
     * is only printed.
     */
    private void clearUseLessLogFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File crashLogDir = iConfig.getCrashLogDir();
                    File[] files = crashLogDir.listFiles();
                    if (files == null || files.length <= 1) return;

                    for (File file : files) {
                        long lastModified = System.currentTimeMillis() - file.lastModified();
                        if (lastModified > TimeUnit.DAYS.toMillis(3)) {
                            file.delete();
                            Log.i(TAG, "日志文件超过三天被删除:" + file.getName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The report is assembled in this order: version block, handset line, newline, a label
     * followed by every Build field, newline, and then the stack trace.
     */
    private String getCrashLog(Throwable ex) {
        String versionInfo = getVersionInfo();
        String mobileInfo = getMobileInfo();
        String errorInfo = getErrorInfo(ex);
        String handSetInfo = getHandSetInfo();

        String crashLog = versionInfo + handSetInfo + "\n" +
                "手机型号" + mobileInfo + "\n" +
                errorInfo;
        return crashLog;
    }

    /**
     * printStackTrace writes the chained "Caused by" sections too, so the report includes nested
     * causes.
     */
    private String getErrorInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * Produces one comma-separated line with a trailing comma and no newline; getCrashLog adds the
     * line break after it.
     */
    private String getHandSetInfo() {
        String handSetInfo = "手机型号:"
                + Build.MODEL + ","
                + "SDK版本:"
                + Build.VERSION.SDK_INT + ","
                + "系统版本:"
                + Build.VERSION.RELEASE + ",";
        return handSetInfo;
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance(Context context, ICrashCallback config) {
        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance. Once the instance exists, later calls ignore their arguments and return the
        // first one.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(context, config);
                }
            }
        }
        return instance;
    }

    /**
     * The handler is read at crash time, so it may be set before or after start(). It runs after
     * the report is saved, and the method returns this for chaining.
     */
    public CrashHandler setExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        this.exceptionHandler = handler;
        return this;
    }

    /**
     * Uses reflection to read every declared static field of Build and writes one "name=value"
     * line for each. An exception stops the loop but keeps the lines gathered so far.
     */
    private String getMobileInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                sb.append(field.getName() + "=" + field.get(null).toString());
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Falls back to a fixed "unknown version" string when the package lookup fails or returns
     * null.
     */
    private String getVersionInfo() {
        String version = "版本号未知";
        try {
            PackageManager pm = context.getPackageManager();
            StringBuffer sb = new StringBuffer();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                sb.append("软件包名: " + context.getPackageName()).append("\n").append("\n")
                        .append("versionName: " + versionName).append("\n")
                        .append("versionCode: " + versionCode).append("\n");
                version = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 自定义错误处理
     */
    private void handleException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        Log.e("crash", Log.getStackTraceString(throwable));

        // Read before the new log is saved, because writing a file updates the directory's
        // modification time, and reading it afterwards would always fall inside the 20 s window. A
        // directory that does not exist reports 0, which allows the relaunch.
        final long lastModified = iConfig.getCrashLogDir().lastModified();
        final StringBuilder stringBuilder = new StringBuilder(getCrashLog(throwable));
        // The callback runs before the save, so its changes to the builder end up in the file.
        iConfig.handleCrashInfo(stringBuilder);

        //保存到文件
        saveCrashInfo2File(stringBuilder.toString(), iConfig.getCrashLogDir());

        //重起App
        restartApp(lastModified);
    }

    /**
     * Relaunches only if the log directory was last changed more than 20,000 ms ago. For example,
     * a previous crash log written 12 s earlier gives 12,000, which is not above 20,000, so
     * repeated crashes in quick succession stop relaunching. The alarm uses RTC, fires 5 s from
     * now, and the one-shot PendingIntent opens the launcher activity in a fresh task.
     */
    private void restartApp(long lastModified) {
        //20秒以内重启的话将不给与重起，即dump发生的间隔小于20000毫秒
        boolean shouldRestart = System.currentTimeMillis() - lastModified > 20000;

        if (shouldRestart) {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName())
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(1 << 21);
            PendingIntent pendingIntent = PendingIntent.getActivity(context
                    , 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 5000, pendingIntent);
        }
    }

    /**
     * 保存错误信息到文件中
     */
    private String saveCrashInfo2File(String content, File saveDirectory) {
        FileOutputStream fos = null;
        try {
            long timeStamp = System.currentTimeMillis();
            // Date prefix plus millisecond timestamp, for example "crash_" + formatted minute +
            // "_" + currentTimeMillis + ".log".
            String fileName = "crash_" + formatter.format(new Date()) + "_" + timeStamp + ".log";
            File file = new File(saveDirectory, fileName);

            //如果是第一次产生文件
            if (!file.exists()) {
                // Only the missing parent directory is created; an existing file with the same
                // name would be overwritten.
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) parentFile.mkdirs();
            }

            fos = new FileOutputStream(file);
            // Encodes with the platform default charset.
            fos.write(content.getBytes());
            // Returns the file name, or null if writing fails; handleException ignores the result.
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Replaces whatever default handler was installed before; that earlier handler is not called
     * unless it is passed in through setExceptionHandler. On a crash the order is: save the report
     * and schedule the relaunch, run the extra handler, finish activities, wait 1 s, then exit
     * with status 1. Exceptions from the extra handler are caught so that the exit still happens.
     */
    public void start() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handleException(t, e);
                try {
                    if (exceptionHandler != null) {
                        exceptionHandler.uncaughtException(t, e);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                activityManager.finishAll();
                SystemClock.sleep(1000);
                System.exit(1);
            }
        });
    }

    /**
     * Keeps weak references to every created activity and never removes them; activities that have
     * been garbage-collected are skipped by finishAll.
     */
    private static class ActivityManager implements Application.ActivityLifecycleCallbacks {
        private final List<WeakReference<Activity>> activityList
                = Collections.synchronizedList(new ArrayList<WeakReference<Activity>>());

        public void finishAll() {
            for (WeakReference<Activity> activityRef : activityList) {
                // Skips references whose activity has been collected and activities that are
                // already finishing.
                if (activityRef.get() == null || activityRef.get().isFinishing()) continue;

                // finishAffinity also finishes the activities below this one in its task that
                // share its affinity.
                ActivityCompat.finishAffinity(activityRef.get());
            }
        }


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // This is the only callback that records anything; the remaining lifecycle methods are
            // empty.
            activityList.add(new WeakReference<Activity>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }


}
