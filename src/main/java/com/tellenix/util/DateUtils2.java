/*
 * Works out day boundaries in the device's default time zone and turns small numbers and durations
 * into Chinese wording. isDaysPassed measures from the start of today, so the time of day at which
 * it is called does not change the result.
 */
package com.tellenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Day arithmetic and Chinese number wording.
 */
public class DateUtils2 {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * The start of today (local time), in milliseconds since 1970.
     */
    public static long getToday() {
        // Calendar.getInstance uses the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * True when at least the given number of days lie between the date ("yyyy-MM-dd") and today.
     * A date that cannot be read counts as long ago.
     */
    public static boolean isDaysPassed(String date, int days) {
        try {
            Date then = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            // Both ends fall at local midnight, so a date three days back gives three whole days
            // and isDaysPassed(date, 3) is true. A future date gives a negative span and therefore
            // false.
            long passed = getToday() - then.getTime();
            return passed >= TimeUnit.DAYS.toMillis(days);
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }

    /**
     * A number in Chinese words, e.g. 9 as "九", 15 as "十五", 20 as "二十". Numbers outside
     * 0..99 stay in digits.
     */
    public static String formatNumber(int number) {
        if (number < 0 || number > 99) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        // For example, 23 gives "二十三", 40 drops the zero ones digit and gives "四十", and a tens
        // digit of 1 is left out, as in 17 giving "十七".
        int tens = number / 10;
        int ones = number % 10;
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }

    /**
     * A count in Chinese words, as {@link #formatNumber(int)}.
     */
    public static String formatCount(int count) {
        // Delegates unchanged, so the same 0..99 range applies.
        return formatNumber(count);
    }

    /**
     * A duration in milliseconds as e.g. "3分05秒", or "1小时3分05秒" from one hour.
     */
    public static String formatDuration(long durationMillis) {
        // Negative input counts as 0. For example, 3725000 ms gives "1小时2分05秒" and 5000 ms gives
        // "0分05秒"; minutes are never zero-padded.
        long seconds = Math.max(0, durationMillis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d小时%d分%02d秒", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%d分%02d秒", minutes, secs);
    }
}
