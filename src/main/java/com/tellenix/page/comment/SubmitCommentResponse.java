/*
 * Holds the response to posting a reply; getResultCode maps its code string to a ResultCode that
 * ReplyBottomDialog switches on.
 */
package com.tellenix.page.comment;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
class SubmitCommentResponse {
    public String code;
    public String uuid;

    @NonNull
    public ResultCode getResultCode() {
        // StringUtils.equals compares null-safely. A code equal to SUCCESS's or
        // HAVE_SENSITIVE_WORD's string maps to that value; anything else, including null or FAIL's
        // own string, yields FAIL.
        if (org.apache.commons.lang3.StringUtils.equals(code, ResultCode.SUCCESS.code)) {
            return ResultCode.SUCCESS;
        } else if (org.apache.commons.lang3.StringUtils.equals(code, ResultCode.HAVE_SENSITIVE_WORD.code)) {
            return ResultCode.HAVE_SENSITIVE_WORD;
        } else {
            return ResultCode.FAIL;
        }
    }

    enum ResultCode {
        SUCCESS("200"),
        FAIL("8945"),
        HAVE_SENSITIVE_WORD("8425");
        private final String code;

        ResultCode(String code) {
            this.code = code;
        }
    }
}
