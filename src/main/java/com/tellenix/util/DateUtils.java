/*
 * Formats dates and durations with SimpleDateFormat in the China locale. A new formatter is
 * created on every call, so no formatter instance is shared between threads.
 */
package com.tellenix.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting.
 */
public class DateUtils {

    private static final String[] INPUT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * Formats a time given as text: milliseconds since 1970, or a date like "2019-03-01 08:00:00"
     * or "2019-03-01". Text in none of these forms is returned as it is ("" for null).
     */
    public static String format(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String trimmed = time.trim();
        // Text made only of digits is taken as epoch milliseconds. Long.parseLong throws
        // NumberFormatException for a value too large for a long.
        if (trimmed.matches("\\d+")) {
            return format(Long.parseLong(trimmed), pattern);
        }
        // The patterns are tried longest first. SimpleDateFormat.parse only needs a leading part
        // of the text to match, so the bare date pattern would also accept text with a time and
        // drop the time.
        for (String inputPattern : INPUT_PATTERNS) {
            try {
                Date date = new SimpleDateFormat(inputPattern, Locale.CHINA).parse(trimmed);
                return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
            } catch (ParseException ignored) {
            }
        }
        // When nothing matches, the original untrimmed text is returned.
        return time;
    }

    /**
     * A duration in milliseconds as "mm:ss", or "H:mm:ss" from one hour.
     */
    public static String formatDuration(long durationMillis) {
        // Negative input counts as 0. For example, 3725000 ms is 3725 s and gives "1:02:05", while
        // 65000 gives "01:05".
        long seconds = Math.max(0, durationMillis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
