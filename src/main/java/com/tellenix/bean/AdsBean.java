/*
 * Carries one int code. Unlike the beans built on God, it is not Serializable and has no toJson.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * The reply of the price ads endpoint (MainApiService.getPriceAds); only its status is modelled,
 * since no screen reads the ads from it.
 */
@Keep
public class AdsBean {
    private int code;

    public int getCode() {
        return code;
    }
}
