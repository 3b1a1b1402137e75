/*
 * Every public method funnels into print with DEBUG, INFO, WARN or ERROR priority; print filters
 * by the debug flag, turns tag and message into text, and writes to logcat and then to FileLogger.
 */
package com.tellenix.util;

import android.util.Log;

/**
 * Logging for the app. A tag may be a String or a Class (its simple name is used); a message may
 * be any object, and a Throwable is logged with its stack trace. Debug and info lines are written
 * only in debug mode; warnings and errors always. Every line also goes to the {@link FileLogger}
 * once it has been started.
 */
public class LogUtil {

    /**
     * Off by default, so until setDebug(true) only warnings and errors are printed.
     */
    private static volatile boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(Object tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(Object tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(Object tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logMessage(Object tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logValue(Object tag, Object value) {
        print(Log.DEBUG, tag, value);
    }

    public static void info(Object tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(Object tag, Object msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(Object tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void error(Object tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void logError(Object tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void printError(Object tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void logException(Object tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, Object tag, Object msg) {
        // Below WARN means VERBOSE, DEBUG and INFO; these return before any formatting work.
        if (priority < Log.WARN && !sDebug) {
            return;
        }
        String tagText = tagOf(tag);
        String text = messageOf(msg);
        Log.println(priority, tagText, text);
        // FileLogger applies its own start and debug checks, so a debug line reaches the file only
        // when both debug flags are on.
        FileLogger.log(priority, tagText, text);
    }

    private static String tagOf(Object tag) {
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        // A null or empty tag becomes "LogUtil"; any other object uses its toString.
        return tag == null || "".equals(tag) ? "LogUtil" : String.valueOf(tag);
    }

    private static String messageOf(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        // A null message prints as "null".
        return String.valueOf(msg);
    }
}
