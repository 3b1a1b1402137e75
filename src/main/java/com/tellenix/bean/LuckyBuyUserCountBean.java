/*
 * A single count that is 0 both when nobody joined and when the field is missing.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * 一元购参与人数(按用户去重)。
 */
@Keep
public class LuckyBuyUserCountBean extends God {
    private int count;

    public int getCount() {
        return count;
    }
}
