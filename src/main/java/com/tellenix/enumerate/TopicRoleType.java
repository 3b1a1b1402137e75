/*
 * Lists the access kinds a question can have. It also keeps per-chapter share counters in a
 * private SharedPreferences file named TopicRoleType. Counters are read, incremented, overwritten
 * or wiped through static methods that all use that same file.
 */
package com.tellenix.enumerate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 试题的权限类型, and the local count of shares made to unlock a chapter. The counts are kept per
 * chapter id and cleared on logout.
 */
public enum TopicRoleType {
    /**
     * 默认
     */
    Default,
    /**
     * 免费
     */
    Free,
    /**
     * 试用
     */
    Taste,
    /**
     * VIP可做
     */
    VIP,
    /**
     * 需购买
     */
    Pay,
    /**
     * 分享后解锁
     */
    Share;

    private static final String PREFS_NAME = "TopicRoleType";
    private static final String SHARE_COUNT_PREFIX = "share_count_";

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 本章分享次数加一
     */
    public static void plusShareCount(Context context, String chapterId) {
        SharedPreferences prefs = getPrefs(context);
        // The key is the prefix plus the id text. So chapterId "12" here and int id 12 in the
        // other methods both give "share_count_12", and they share one counter.
        String key = SHARE_COUNT_PREFIX + chapterId;
        // This reads the count, then writes count + 1, with 0 used when the key is missing.
        // apply() updates the in-memory values at once and writes them to disk in the background.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static int getShareCountInsp(Context context, int id) {
        return getPrefs(context).getInt(SHARE_COUNT_PREFIX + id, 0);
    }

    public static void addShareCountInSp(Context context, int id, int count) {
        getPrefs(context).edit().putInt(SHARE_COUNT_PREFIX + id, count).apply();
    }

    /**
     * Sets the count of the id back to the given value.
     */
    public static void clearShareCountInSp(Context context, int id, int count) {
        getPrefs(context).edit().putInt(SHARE_COUNT_PREFIX + id, count).apply();
    }

    /**
     * 退出时清空该用户的试题类型历史
     */
    public static void clearTopicRoleHistory(Context context) {
        // This removes every key in the file, so every chapter's share count is reset to the
        // default of 0.
        getPrefs(context).edit().clear().apply();
    }
}
