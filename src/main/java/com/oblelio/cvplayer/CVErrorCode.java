/*
 * Pairs each playback error a player view can show with a numeric code and a string resource for
 * its text. Every entry returns the same prefix from getCodePrefix.
 */
package com.oblelio.cvplayer;

import android.support.annotation.StringRes;

/**
 * Playback errors the player views know how to explain. The code of the three media player errors
 * is the "what" value the media player reports.
 */
public enum CVErrorCode {
    /**
     * The video server refused the request, e.g. the video is not in a playable state.
     */
    INVALID_REQUEST(-1010, R.string.cvplayer_error_invalid_request),
    /**
     * The stream could not be processed.
     */
    PROCESS_FAIL(-1007, R.string.cvplayer_error_process_fail),
    /**
     * The stream could not be read from the network.
     */
    NETWORK_ERROR(-1004, R.string.cvplayer_error_network),
    /**
     * The downloaded file could not be opened.
     */
    LOCAL_File_ERROR(2001, R.string.cvplayer_error_local_file),
    /**
     * The current line keeps failing; another line may work.
     */
    ROUTE_ERROR(2002, R.string.cvplayer_error_route),
    UN_KNOW(-1, R.string.cvplayer_error_unknown);

    /**
     * A single constant for all entries, so getCodePrefix gives the same text whichever error it
     * is called on.
     */
    private static final String CODE_PREFIX = "CV";

    /**
     * The enum has no lookup from code to entry; callers read the number through getCode.
     */
    private final int code;
    /**
     * A string resource id, not the text itself, so it must be resolved through a Context.
     */
    @StringRes
    private final int errorDesc;

    CVErrorCode(int code, @StringRes int errorDesc) {
        this.code = code;
        this.errorDesc = errorDesc;
    }

    public int getCode() {
        return code;
    }

    @StringRes
    public int getErrorDesc() {
        return errorDesc;
    }

    public String getCodePrefix() {
        return CODE_PREFIX;
    }
}
