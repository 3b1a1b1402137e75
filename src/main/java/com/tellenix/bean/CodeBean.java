/*
 * Only getters exist, so the string code and message come solely from parsing; the code must be
 * compared as text.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * A reply whose code is a string, e.g. {"code":"200"}.
 */
@Keep
public class CodeBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
