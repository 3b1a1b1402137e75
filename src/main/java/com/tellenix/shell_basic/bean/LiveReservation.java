/*
 * Reservation reply whose ret string is matched against the first value of the pairs. Each pair's
 * second value is the text for that code, and the net-error pair carries code -1.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;
import android.support.v4.util.Pair;

/**
 * 预约直播课的结果。ret is one of the codes below; each pair holds a code and the message shown for
 * it.
 */
@Keep
public class LiveReservation {
    public static final Pair<String, String> SUCCESS_CODE_MSG_PAIR = new Pair<>("1", "预约成功");
    public static final Pair<String, String> NEED_BUY_CODE_MSG_PAIR = new Pair<>("2", "您需要购买课程才能预约");
    public static final Pair<String, String> HAS_ORDER_CODE_MSG_PAIR = new Pair<>("3", "您已经预约过这节直播课了");
    public static final Pair<String, String> NEED_SHARE_CODE_MSG_PAIR = new Pair<>("4", "您需要分享后才能预约这节直播课");
    public static final Pair<String, String> NET_ERROR_CODE_MSG_PAIR = new Pair<>("-1", "网络错误，请稍后再试");

    /**
     * A String, not an int, so it must be compared with equals against pair.first. It is null
     * unless the reply sets it.
     */
    public String ret;
}
