/*
 * code is parsed but never exposed. Each list must be split on commas, and the first id holds rank
 * 1.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * 高频考点：错题排行和收藏排行，各为按名次排列、以逗号分隔的题目 id。
 */
@Keep
public class NewRankingBean extends God {
    private int code;
    /**
     * 错题排行的题目 id，如 "12,34,56"
     */
    private String errors;
    /**
     * 收藏排行的题目 id
     */
    private String favorites;

    public String getErrors() {
        return errors;
    }

    public String getFavorites() {
        return favorites;
    }
}
