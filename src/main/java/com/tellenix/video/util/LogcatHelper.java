/*
 * Runs one background thread that reads the system log through the logcat command and appends this
 * process's lines to a file named after the day the thread started. getInstance creates the single
 * helper lazily with double-checked locking on a volatile field. start is synchronized and starts
 * a new dumper only when none is alive, so repeated calls leave a running dumper alone. A dumper
 * that has ended, because logcat failed or closed, is replaced on the next call.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.tellenix.contract.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies the app's logcat output into a file per day (in the app's "logcat" cache folder), so a
 * log can be exported after a problem.
 */
public class LogcatHelper {
    private static final String TAG = "LogcatHelper";
    /**
     * volatile makes the double-checked locking in getInstance see a fully built helper from any
     * thread.
     */
    private static volatile LogcatHelper instance;

    private final File logDir;
    private LogDumper dumper;

    private LogcatHelper(Context context) {
        // Only the application context is used to find the folder, so no activity is held by the
        // singleton.
        logDir = new File(DeviceUtil.getCacheDir(context.getApplicationContext()), "logcat");
    }

    public static LogcatHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LogcatHelper.class) {
                if (instance == null) {
                    instance = new LogcatHelper(context);
                }
            }
        }
        return instance;
    }

    public synchronized void start() {
        // A dumper that is still alive keeps writing; only a missing or finished one is replaced.
        if (dumper == null || !dumper.isAlive()) {
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            // The date is taken once per start, so a dumper running past midnight keeps writing to
            // the file of the day it started.
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            dumper = new LogDumper(String.valueOf(Process.myPid()), new File(logDir, "logcat-" + day + ".log"));
            dumper.start();
        }
    }

    private static class LogDumper extends Thread {
        private final String pid;
        private final File file;

        LogDumper(String pid, File file) {
            super(TAG);
            // As a daemon, the thread does not keep the process alive on its own.
            setDaemon(true);
            this.pid = pid;
            this.file = file;
        }

        @Override
        public void run() {
            java.lang.Process logcat = null;
            BufferedReader reader = null;
            FileOutputStream out = null;
            try {
                // The time format writes the pid padded in parentheses, e.g. "D/Tag( 1234): text",
                // which the filter below relies on.
                logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
                reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()), 1024);
                // Opened in append mode, so a second start on the same day adds to that day's
                // file.
                out = new FileOutputStream(file, true);
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only the lines of this process are kept.
                    if (line.contains(String.format(Locale.US, "(%5s)", pid)) || line.contains(" " + pid + " ")) {
                        // Pid 1234 matches either the padded "( 1234)" or " 1234 " as a separate
                        // field; every kept line is written as UTF-8 with its newline restored.
                        out.write((line + "\n").getBytes("UTF-8"));
                    }
                }
            } catch (IOException e) {
                Log.w(TAG, "logcat not available: " + e.getMessage());
            } finally {
                // Ends the logcat child process so it does not outlive the thread that was reading
                // it.
                if (logcat != null) {
                    logcat.destroy();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignore) {
                }
            }
        }
    }
}
