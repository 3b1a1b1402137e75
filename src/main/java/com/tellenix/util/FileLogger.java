/*
 * Turns each log call into a formatted line and a daily file name on the calling thread, then
 * queues an append on the single writer thread, which opens, writes and closes the file for each
 * line. sInstance holds the current logger; init swaps in a new one and retires the old. log
 * reaches whichever logger sInstance holds at that moment, and that logger writes only after start
 * has run on it.
 */
package com.tellenix.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes the app's log lines (from {@link LogUtil}) to one file a day, {@code log_yyyyMMdd.txt},
 * in the given directory. Lines are written on one background thread. Until {@link #start()} is
 * called nothing is written; outside debug mode only warnings and errors are written.
 */
public class FileLogger {

    /**
     * Read without a lock by log; volatile so a logger set by init on one thread is seen by
     * logging threads.
     */
    private static volatile FileLogger sInstance;

    private final File mLogDir;
    private volatile boolean mDebug;
    private volatile boolean mStarted;
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();

    private FileLogger(File logDir) {
        mLogDir = logDir;
    }

    /**
     * Sets up the logger for the given directory; it replaces a logger set up before.
     */
    public static FileLogger init(Context context, String logDirPath) {
        FileLogger old = sInstance;
        if (old != null) {
            // Cleared first so the old logger drops further lines; shutdown still lets its already
            // queued appends finish.
            old.mStarted = false;
            old.mWriter.shutdown();
        }
        sInstance = new FileLogger(new File(logDirPath));
        return sInstance;
    }

    public FileLogger setDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public FileLogger start() {
        // The log directory is made when logging starts, before any line is written.
        //noinspection ResultOfMethodCallIgnored
        mLogDir.mkdirs();
        mStarted = true;
        return this;
    }

    static void log(int priority, String tag, String message) {
        FileLogger logger = sInstance;
        if (logger != null) {
            logger.write(priority, tag, message);
        }
    }

    private void write(int priority, String tag, String message) {
        // Verbose, debug and info (all below WARN) pass only in debug mode; this flag is separate
        // from LogUtil's, which filters before this point.
        if (!mStarted || (priority < Log.WARN && !mDebug)) {
            return;
        }
        final Date now = new Date();
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + levelOf(priority) + "/" + tag + ": " + message + "\n";
        // Taken from the time of the call, so a line logged at 23:59:59.999 goes to that day's
        // file even if the writer thread appends it after midnight.
        final String fileName = "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt";
        try {
            mWriter.execute(new Runnable() {
                @Override
                public void run() {
                    append(fileName, line);
                }
            });
        } catch (RuntimeException ignored) {
            // The writer was shut down by a newer init.
        }
    }

    private void append(String fileName, String line) {
        // Made again here in case the directory was removed after start; when it cannot be made
        // the line is dropped.
        if (!mLogDir.exists() && !mLogDir.mkdirs()) {
            return;
        }
        Writer writer = null;
        try {
            // Opened in append mode and closed after every line, so each line reaches the file
            // without a later flush.
            writer = new OutputStreamWriter(new FileOutputStream(new File(mLogDir, fileName), true), Charset.forName("UTF-8"));
            writer.write(line);
        } catch (IOException e) {
            Log.w("FileLogger", "cannot write log", e);
        } finally {
            CollectionUtils.closeQuietly(writer);
        }
    }

    private static String levelOf(int priority) {
        // ERROR, ASSERT and any other priority all map to "E".
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            default:
                return "E";
        }
    }
}
