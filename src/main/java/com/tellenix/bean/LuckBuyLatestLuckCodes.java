/*
 * Holds the stage number and the codes from one payment; the codes stay strings, exactly as sent.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 用户在某一元购活动中最近一次支付所得的抽奖号码。
 */
@Keep
public class LuckBuyLatestLuckCodes extends God {
    private int stageNo;
    private List<String> qcodes;

    public int getStageNo() {
        return stageNo;
    }

    public List<String> getQcodes() {
        return qcodes;
    }
}
