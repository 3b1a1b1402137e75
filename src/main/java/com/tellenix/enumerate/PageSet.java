/*
 * The four question-bank boards, each with a fixed number from 1 to 4 and a Chinese label.
 */
package com.tellenix.enumerate;

import android.content.Context;

/**
 * 题库的四个板块。The ordinal is the index of the board's chapter in SectionBusiness' chapter list,
 * {@link #getValue()} is the MainTestItem of its questions.
 */
public enum PageSet {
    /**
     * Declaration order sets the ordinals, so reordering these constants changes which
     * chapter-list index each board reads.
     */
    FREE_TOPIC(1, "章节练习"),
    MOCK_EXAM(2, "模拟试卷"),
    HISTORY_TOPIC(3, "历年真题"),
    FORECAST_TOPIC(4, "考前预测");

    private final int value;
    private final String str;

    PageSet(int value, String str) {
        this.value = value;
        this.str = str;
    }

    public int getValue() {
        return value;
    }

    /**
     * The context is not used; the method returns the fixed label given to the constant.
     */
    public String getStr(Context context) {
        return str;
    }
}
