/*
 * Builds styled CharSequences and formats display text. The span methods funnel into colorText,
 * which covers the whole text with one span per style; the format methods work on plain strings
 * and return them, or spans, ready for a TextView.
 */
package com.tellenix.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: coloured and sized spans, user name and count formatting.
 */
public class StringUtils {

    /**
     * Eleven digits starting with 1; spaces, dashes or a country prefix keep a number from
     * matching.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The text in the given colour.
     */
    public static SpannableString colorText(CharSequence text, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The text in the given size (dp) and colour.
     */
    public static SpannableString colorText(CharSequence text, int sizeDp, int color) {
        // Builds on the colour-only form, so the result carries a colour span and a size span over
        // the same range.
        SpannableString spannable = colorText(text, color);
        // The true flag reads sizeDp in density-independent pixels, so 14 shows as 14dp on every
        // screen.
        spannable.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString getColoredText(CharSequence text, int color) {
        return colorText(text, color);
    }

    public static SpannableString getColorText(CharSequence text, int color) {
        return colorText(text, color);
    }

    public static SpannableString colored(CharSequence text, int color) {
        return colorText(text, color);
    }

    public static SpannableString highlight(CharSequence text, int color) {
        return colorText(text, color);
    }

    /**
     * An editable text in the given size (dp) and colour, to which more may be appended.
     */
    public static SpannableStringBuilder createSpannable(CharSequence text, int sizeDp, int color) {
        // The spans are exclusive at both ends, so text appended to the builder later stays
        // unstyled.
        return new SpannableStringBuilder(colorText(text, sizeDp, color));
    }

    public static SpannableString buildSizeColorSpan(CharSequence text, int sizeDp, int color) {
        return colorText(text, sizeDp, color);
    }

    public static SpannableString toSizeColorSpan(CharSequence text, int sizeDp, int color) {
        return colorText(text, sizeDp, color);
    }

    /**
     * For "recent/total" texts: the part before the first '/' is bold and larger.
     */
    public static CharSequence formatText(String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        // For "12/30" end is 2, so "12" is bold and 1.3 times larger while "/30" is unchanged;
        // without a '/' the whole text is styled.
        int end = text.indexOf('/');
        if (end < 0) {
            end = text.length();
        }
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * User names that are mobile numbers are shown with the middle four digits hidden, e.g.
     * "13812345678" as "138****5678". Other names are shown as they are; null as "".
     */
    public static String formatUserName(String userName) {
        if (userName == null) {
            return "";
        }
        if (PHONE_NUMBER.matcher(userName).matches()) {
            // Keeps the first three and last four digits, characters 0–2 and 7–10.
            return userName.substring(0, 3) + "****" + userName.substring(7);
        }
        return userName;
    }

    /**
     * Counts of ten thousand and more in 万 with one decimal, e.g. 12345 as "1.2万".
     */
    public static String formatCount(long count) {
        if (count >= 10000) {
            // Divides as float and rounds to one decimal in the CHINA locale, so 99999 gives
            // "10.0万" and 10000 gives "1.0万".
            return String.format(Locale.CHINA, "%.1f万", count / 10000f);
        }
        // Counts below ten thousand, negative counts included, are shown as plain digits.
        return String.valueOf(count);
    }

    /**
     * True for http, https and ftp links.
     */
    public static boolean isUrl(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("ftp://");
    }

    /**
     * The parts separated by ",".
     */
    public static String join(String[] parts) {
        // {"a", "b"} gives "a,b"; parts are joined as they stand.
        return TextUtils.join(",", parts);
    }
}
