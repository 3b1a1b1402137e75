/*
 * Reads the status of server replies in two ways: as a parsed Code object through jsonToObject, or
 * straight from raw JSON text through the static helpers. getCode never throws. isSuccess builds
 * on it with -1 as the fallback, and convertCode4DailryTraning maps that result to one of two
 * string resources.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sytatia.escode.R;

import org.json.JSONObject;

/**
 * The status part of a server reply: {"code":200,"msg":"..."}. 200 means success.
 */
@Keep
public class Code {
    public static final int SUCCESS = 200;

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    /**
     * Parses the reply; malformed JSON throws.
     */
    public static Code jsonToObject(String json) {
        return new Gson().fromJson(json, Code.class);
    }

    /**
     * The "code" of a JSON reply, or defaultCode when the reply is empty, not JSON or has no code.
     */
    public static int getCode(String json, int defaultCode) {
        if (TextUtils.isEmpty(json)) {
            return defaultCode;
        }
        try {
            // optInt also converts a numeric string, so {"code":"200"} yields 200.
            return new JSONObject(json).optInt("code", defaultCode);
        } catch (Exception e) {
            return defaultCode;
        }
    }

    /**
     * Whether a JSON reply carries code 200.
     */
    public static boolean isSuccess(String json) {
        // -1 can never equal 200, so empty or unreadable replies count as failure.
        return getCode(json, -1) == SUCCESS;
    }

    /**
     * The message shown after submitting a daily training: success for code 200, otherwise the
     * failure message.
     */
    public static int convertCode4DailryTraning(String json) {
        return isSuccess(json) ? R.string.dt_code1_success : R.string.dt_nocode;
    }
}
