/*
 * Static helpers for strings: an 11-digit number check, null-or-empty defaults, coloring a whole
 * text with a foreground span, compact thousand and ten-thousand labels, and duration formatting
 * as H:MM:SS or MM:SS.
 */
package com.tellenix.contract.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;

public class StringUtil {

    public static boolean isPhoneNum(String phoneStr) {
        // Null input throws a NullPointerException; the pattern is compiled on each call.
        // "12345678901" matches (a leading 1 followed by ten digits), while a 10-digit or 12-digit
        // string does not.
        Validate.notNull((Object) phoneStr);
        return Pattern.compile("^1\\d{10}$").matcher(phoneStr).matches();
    }

    /**
     * Only null or "" count as empty; a string of spaces is returned unchanged.
     */
    public static String defaultIfEmpty(String stringOrNull, String valueWhenEmpty) {
        return !isEmpty(stringOrNull) ? stringOrNull : valueWhenEmpty;
    }

    public static SpannableString dye(Context context, CharSequence text, @ColorRes int colorRes) {
        // Resolves the color resource to an ARGB int, then delegates to the other overload.
        return dye(text, context.getResources().getColor(colorRes));
    }

    public static SpannableString dye(CharSequence text, @ColorInt int colorInt) {
        // Null or empty text becomes an empty spannable, and the span then covers zero characters.
        if (TextUtils.isEmpty(text)) text = "";
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(colorInt);
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String formatNumberByChinese(int number) {
        // Integer division truncates: 15,999 gives "1万", 1,999 gives "1千" and 999 gives "999".
        // Negative numbers fall through to the plain value.
        if (number >= 10000) return number / 10000 + "万";
        else if (number >= 1000) return number / 1000 + "千";
        else return String.valueOf(number);
    }

    public static String formatTimeToHMS(@NonNull TimeUnit timeUnit, long value) {
        // The value is truncated to whole seconds. For example, 3,725 s gives hours 1, minutes 2
        // and seconds 5, which formats as "01:02:05".
        long valueInSeconds = timeUnit.toSeconds(value);
        long hours = valueInSeconds / TimeUnit.HOURS.toSeconds(1);
        long minutes = (valueInSeconds - hours * TimeUnit.HOURS.toSeconds(1))
                / TimeUnit.MINUTES.toSeconds(1);
        long seconds = (valueInSeconds - hours * TimeUnit.HOURS.toSeconds(1))
                - minutes * TimeUnit.MINUTES.toSeconds(1);

        //格式化小时
        String strHour = String.valueOf(hours);
        // Hours are padded to two digits but not capped, so 100 hours formats as "100:00:00".
        if (hours < 10) {
            strHour = "0" + String.valueOf(hours) + ":";
        } else {
            strHour += ":";
        }

        //格式化分钟
        String strMinute;
        if (minutes < 10) {
            strMinute = strHour + "0" + String.valueOf(minutes) + ":";
        } else {
            strMinute = strHour + String.valueOf(minutes) + ":";
        }

        //格式化秒
        String strSecond;
        if (seconds < 10) {
            strSecond = strMinute + "0" + String.valueOf(seconds);
        } else {
            strSecond = strMinute + String.valueOf(seconds);
        }

        return strSecond;
    }

    public static String formatTimeToMS(@NonNull TimeUnit timeUnit, long value) {
        // The formatter is created on each call, and UTC keeps the device's offset out of the
        // result. "mm" is the minute within the hour, so 3,725 s shows as "02:05" and the hour is
        // dropped.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(timeUnit.toMillis(value));
    }

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

}
