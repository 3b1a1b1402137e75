/*
 * Result of a like request. Only a code of exactly "200" counts as success; null or any other
 * value is failure.
 */
package com.tellenix.page.comment;

import android.support.annotation.Keep;

import org.apache.commons.lang3.StringUtils;

@Keep
class LikeResponse {
    public String code;

    public boolean isSuccess(){
        return StringUtils.equals(code,"200");
    }



}
