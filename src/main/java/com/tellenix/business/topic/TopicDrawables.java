/*
 * Builds the text colors and option badge drawables for topic options. Every drawable is a bitmap
 * that TopicIconRenderer draws as a circle or a rounded square around the option label picked by
 * position from TopicViewFactory.OPTION_LABELS. Each uses one of a few fixed triples of text, fill
 * and stroke color. The public selector methods wrap a resting and an active drawable in a
 * StateListDrawable, and the color methods pair STATES with one color per row.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Topic UI Factory
 * create Drawable for topic
 */
public class TopicDrawables {
    /**
     * Colors are ARGB ints with a full alpha byte; COLOR_BORDER serves as the fill of the outline
     * badges, not only their edge.
     */
    public static final int COLOR_WHITE = Color.WHITE;
    public static final int COLOR_DARK = 0xFF202020;
    public static final int COLOR_ACCENT = 0xFF297BE8;
    public static final int COLOR_RED = 0xFFF75266;
    public static final int COLOR_LIGHT_GRAY = 0xFF767676;
    public static final int COLOR_BORDER = 0xFF202123;

    /**
     * Row order matters: a ColorStateList uses the first row whose states all match the view, so
     * the empty last row is the fallback for a view in none of the four states.
     */
    private static final int[][] STATES;
    public static final int STATE_FOCUSED = android.R.attr.state_focused;
    public static final int STATE_SELECTED = android.R.attr.state_selected;
    public static final int STATE_PRESSED = android.R.attr.state_pressed;
    public static final int STATE_CHECKED = android.R.attr.state_checked;
    public static final int COLOR_MUTED = 0xFF97C632;

    private Context context;
    private final TopicIconRenderer iconRenderer;

    static {
        STATES = new int[][] {
                new int[] {STATE_SELECTED},
                new int[] {STATE_CHECKED},
                new int[] {STATE_PRESSED},
                new int[] {STATE_FOCUSED},
                new int[] {}
        };
    }

    /**
     * The context is kept for resources and passed to the renderer, which converts its dp sizes to
     * pixels once here.
     */
    public TopicDrawables(Context context) {
        this.context = context;
        this.iconRenderer = new TopicIconRenderer(this.context);
    }

    /**
     * Gives COLOR_MUTED for selected, checked, pressed or focused and COLOR_DARK otherwise; the
     * color array must keep the same length and order as STATES.
     */
    public ColorStateList textColorsMuted() {
        return new ColorStateList(STATES, new int[] {
                COLOR_MUTED,
                COLOR_MUTED,
                COLOR_MUTED,
                COLOR_MUTED,
                COLOR_DARK
        });
    }

    /**
     * A true flag selects the light gray resting color and false the dark one; both show the
     * accent in the four active states.
     */
    public ColorStateList textColors(boolean pressed) {
        return pressed? grayTextColors() : darkTextColors();
    }

    /**
     * Red-filled badge with white text and a red stroke.
     */
    public Drawable circleBackground(int position) {
        return createCircleDrawable(position, COLOR_WHITE, COLOR_RED, COLOR_RED);
    }

    private Drawable circleWhite(int position) {
        return createCircleDrawable(position, COLOR_WHITE, COLOR_ACCENT, COLOR_ACCENT);
    }

    /**
     * outline true rests as accent text on a COLOR_BORDER fill, and false as accent text on a
     * white fill. Both switch to white text on an accent fill in any active state.
     */
    public StateListDrawable circleSelector(boolean outline, int position) {
        return outline? stateCircleOutline(position) : stateCircleInverse(position);
    }

    /**
     * States are matched in the order added, so the catch-all empty state must be added last;
     * added first, it would make the resting drawable win even while pressed. Both drawables are
     * new bitmaps created on every call.
     */
    private StateListDrawable stateCircleInverse(int position) {
        Drawable normal = circleInverse(position);
        Drawable pressed = circleWhite(position);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{STATE_FOCUSED}, pressed);
        states.addState(new int[]{STATE_PRESSED}, pressed);
        states.addState(new int[]{STATE_CHECKED}, pressed);
        states.addState(new int[]{STATE_SELECTED}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * Accent label on a white fill with an accent stroke, the resting look of the non-outline
     * circle selector.
     */
    private Drawable circleInverse(int position) {
        return createCircleDrawable(position, COLOR_ACCENT, COLOR_WHITE, COLOR_ACCENT);
    }

    /**
     * White label on a COLOR_MUTED fill and stroke.
     */
    public Drawable circleGrayBackground(int position) {
        return createCircleDrawable(position, COLOR_WHITE, COLOR_MUTED, COLOR_MUTED);
    }

    private Drawable circleOutline(int position) {
        return createCircleDrawable(position, COLOR_ACCENT, COLOR_BORDER, COLOR_ACCENT);
    }

    /**
     * pressed true rests as accent text on a COLOR_BORDER fill, and false as dark text on a white
     * fill with a dark stroke. Both use the white-on-accent look when active.
     */
    public StateListDrawable circleGraySelector(boolean pressed, int position) {
        return pressed? stateCircleOutlineAlt(position) : stateCircleDark(position);
    }

    private StateListDrawable stateCircleDark(int position) {
        Drawable normal = circleDark(position);
        Drawable pressed = circleWhite(position);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{STATE_FOCUSED}, pressed);
        states.addState(new int[]{STATE_PRESSED}, pressed);
        states.addState(new int[]{STATE_CHECKED}, pressed);
        states.addState(new int[]{STATE_SELECTED}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    private Drawable circleDark(int position) {
        return createCircleDrawable(position, COLOR_DARK, COLOR_WHITE, COLOR_DARK);
    }

    private StateListDrawable stateCircleOutlineAlt(int position) {
        Drawable normal = circleOutline(position);
        Drawable pressed = circleWhite(position);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{STATE_FOCUSED}, pressed);
        states.addState(new int[]{STATE_PRESSED}, pressed);
        states.addState(new int[]{STATE_CHECKED}, pressed);
        states.addState(new int[]{STATE_SELECTED}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * Rounded-square counterpart of circleGrayBackground: a white label on a muted fill.
     */
    public Drawable roundGrayBackground(int position) {
        return createRoundDrawable(position, COLOR_WHITE, COLOR_MUTED, COLOR_MUTED);
    }

    private Drawable roundOutlineAlt(int position) {
        return createRoundDrawable(position, COLOR_ACCENT, COLOR_BORDER, COLOR_ACCENT);
    }

    /**
     * Same choice as circleSelector but rounded: outline true rests on a COLOR_BORDER fill and
     * false on white, both with accent text.
     */
    public StateListDrawable roundSelector(boolean outline, int position) {
        return outline? stateRoundOutline(position) : stateRoundInverse(position);
    }

    private StateListDrawable stateRoundOutlineAlt(int position) {
        Drawable normal = roundOutlineAlt(position);
        Drawable pressed = roundWhite(position);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{STATE_FOCUSED}, pressed);
        states.addState(new int[]{STATE_PRESSED}, pressed);
        states.addState(new int[]{STATE_CHECKED}, pressed);
        states.addState(new int[]{STATE_SELECTED}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    private Drawable roundWhite(int position) {
        return createRoundDrawable(position, COLOR_WHITE, COLOR_ACCENT, COLOR_ACCENT);
    }

    private StateListDrawable stateRoundDark(int position) {
        Drawable normal = roundDark(position);
        Drawable pressed = roundWhite(position);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{STATE_FOCUSED}, pressed);
        states.addState(new int[]{STATE_PRESSED}, pressed);
        states.addState(new int[]{STATE_CHECKED}, pressed);
        states.addState(new int[]{STATE_SELECTED}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    private Drawable roundDark(int position) {
        return createRoundDrawable(position, COLOR_DARK, COLOR_WHITE, COLOR_DARK);
    }

    /**
     * Rounded-square counterpart of circleBackground: a white label on red.
     */
    public Drawable roundBackground(int position) {
        return createRoundDrawable(position, COLOR_WHITE, COLOR_RED, COLOR_RED);
    }

    private Drawable roundInverse(int position) {
        return createRoundDrawable(position, COLOR_ACCENT, COLOR_WHITE, COLOR_ACCENT);
    }

    /**
     * Rounded counterpart of circleGraySelector: true rests as accent text on COLOR_BORDER, and
     * false as dark text on white.
     */
    public StateListDrawable roundGraySelector(boolean pressed, int position) {
        return pressed? stateRoundOutlineAlt(position) : stateRoundDark(position);
    }

    private StateListDrawable stateRoundInverse(int position) {
        Drawable normal = roundInverse(position);
        Drawable pressed = roundWhite(position);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{STATE_FOCUSED}, pressed);
        states.addState(new int[]{STATE_PRESSED}, pressed);
        states.addState(new int[]{STATE_CHECKED}, pressed);
        states.addState(new int[]{STATE_SELECTED}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    private Drawable roundOutline(int position) {
        return createRoundDrawable(position, COLOR_ACCENT, COLOR_BORDER, COLOR_ACCENT);
    }

    private StateListDrawable stateRoundOutline(int position) {
        Drawable normal = roundOutline(position);
        Drawable pressed = roundWhite(position);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{STATE_FOCUSED}, pressed);
        states.addState(new int[]{STATE_PRESSED}, pressed);
        states.addState(new int[]{STATE_CHECKED}, pressed);
        states.addState(new int[]{STATE_SELECTED}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    private Drawable roundGrayText(int position) {
        return createRoundDrawable(position, COLOR_LIGHT_GRAY, COLOR_ACCENT, COLOR_ACCENT);
    }

    private StateListDrawable stateCircleOutline(int position) {
        Drawable normal =circleBorder(position);
        Drawable pressed = circleWhite(position);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{STATE_FOCUSED}, pressed);
        states.addState(new int[]{STATE_PRESSED}, pressed);
        states.addState(new int[]{STATE_CHECKED}, pressed);
        states.addState(new int[]{STATE_SELECTED}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    private Drawable circleBorder(int position) {
        return createCircleDrawable(position, COLOR_ACCENT, COLOR_BORDER, COLOR_ACCENT);
    }

    /**
     * position indexes OPTION_LABELS directly, so it must be within that array's bounds or an
     * ArrayIndexOutOfBoundsException is thrown. Each call renders a new bitmap, and the
     * BitmapDrawable takes its density from the context's resources.
     */
    private Drawable createCircleDrawable(int position, int textColor, int bgColor, int strokeColor){
        Bitmap bitmap = iconRenderer.drawCircleIcon(TopicViewFactory.OPTION_LABELS[position], textColor, bgColor, strokeColor);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private Drawable createRoundDrawable(int position, int textColor, int bgColor, int strokeColor){
        Bitmap bitmap = iconRenderer.drawRoundIcon(TopicViewFactory.OPTION_LABELS[position], textColor, bgColor, strokeColor);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Accent in the four active states and COLOR_DARK at rest; used by textColors(false).
     */
    private ColorStateList darkTextColors() {
        return new ColorStateList(STATES, new int[] {
                COLOR_ACCENT, COLOR_ACCENT, COLOR_ACCENT, COLOR_ACCENT, COLOR_DARK
        });
    }

    /**
     * Same as darkTextColors but with COLOR_LIGHT_GRAY at rest; used by textColors(true).
     */
    private ColorStateList grayTextColors() {
        return new ColorStateList(STATES, new int[] {
                COLOR_ACCENT, COLOR_ACCENT, COLOR_ACCENT, COLOR_ACCENT, COLOR_LIGHT_GRAY
        });
    }
}
