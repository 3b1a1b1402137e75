/*
 * Turns the fixed speed list into label/value rows for the select popup, so a pick reports the
 * chosen Float speed as the row's value.
 */
package com.oblelio.cvplayer.popup_window;

import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The choice of playback speed; the current speed is checked.
 */
public class CVChangeSpeedPopupWindow extends CVSmallWindowSelectPopupWindow {
    public static final List<Float> SPEED_ARRAY = Collections.unmodifiableList(Arrays.asList(0.8f, 1.0f, 1.25f, 1.5f, 2.0f));

    public CVChangeSpeedPopupWindow(View parent, float currentSpeed) {
        // indexOf compares boxed Floats by value; a speed not in the list gives -1, so no row is
        // checked.
        super(parent, SPEED_ARRAY.indexOf(currentSpeed), speedItems());
    }

    private static List<Pair<String, Object>> speedItems() {
        List<Pair<String, Object>> items = new ArrayList<>();
        for (Float speed : SPEED_ARRAY) {
            // Labels use Float's own text, so 1.0f reads "1.0x" and 1.25f reads "1.25x".
            items.add(new Pair<String, Object>(speed + "x", speed));
        }
        return items;
    }
}
