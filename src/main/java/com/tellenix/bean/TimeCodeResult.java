/*
 * Pair of string fields, code and time, exposed through getters only; both are null until filled.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * Answer of an upload: a code ("1" on success) and the server time the upload was recorded at.
 */
@Keep
public class TimeCodeResult {
    private String code;
    private String time;

    public String getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }
}
