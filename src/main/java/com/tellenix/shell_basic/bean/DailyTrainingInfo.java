/*
 * Read-only entry data for the daily contest. Its three fields are filled only by deserialization,
 * as nothing in the class assigns them.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;

/**
 * 每日竞赛入口的信息：本产品是否开放每日竞赛、用户今天是否已参赛、今天的参赛人数。
 */
@Keep
public class DailyTrainingInfo {

    private boolean enable;
    private boolean joined;
    private int todayJoinedCount;

    public boolean enable() {
        return enable;
    }

    public boolean userHasJoined() {
        return joined;
    }

    public int getTodayJoinedCount() {
        return todayJoinedCount;
    }
}
