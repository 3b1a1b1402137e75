/*
 * Replaces bracketed emoji codes in a chat message with image spans, working in place on the given
 * SpannableString and returning that same object. Each regex match is looked up as a drawable by
 * name. The span covers the brackets too, so the whole code is drawn as the picture.
 */
package tellenix.bokercc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji codes of a live chat message, "[em2_01]" to "[em2_20]", into pictures: each
 * code whose drawable (named like the code, "em2_01") is in the app gets an image span over it.
 * Codes without a drawable stay as text.
 */
public class EmojiFormatter {

    /**
     * Group 1 excludes the brackets: "[em2_07]" yields "em2_07". Exactly two digits are required,
     * so "[em2_7]" does not match.
     */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[(em2_\\d{2})\\]");

    /**
     * Emoji are drawn 20dp square.
     */
    private static final float EMOJI_SIZE_DP = 20f;

    private EmojiFormatter() {
    }

    public static SpannableString format(Context context, SpannableString text) {
        // Null or empty input is returned as is, before the context is used.
        if (text == null || text.length() == 0) {
            return text;
        }
        // Converts dp to pixels: 20 dp at density 2.0 gives 40 px, with any fraction truncated by
        // the int cast.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EMOJI_SIZE_DP,
                context.getResources().getDisplayMetrics());
        Matcher matcher = EMOJI_CODE.matcher(text);
        while (matcher.find()) {
            // getIdentifier returns 0 when no drawable has that name, and the code then stays as
            // text.
            int resId = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                continue;
            }
            // A drawable needs bounds for an image span to draw it; every emoji gets the same
            // square.
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new CenteredImageSpan(drawable, 0), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
