/*
 * Immutable parameters for a replay-info query: a required room id, plus start and end instants
 * given in epoch milliseconds and formatted on demand as "yyyy-MM-dd HH:mm" text.
 */
package com.tellenix.contract.bokecc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.Validate;

/**
 * 获取指定直播间的回放信息参数
 */

public class BokeccLiveReplayRequestParams {
    /**
     * 直播ID，必填
     */
    private final String roomId;
    /**
     * 录制发起时间
     */
    private final long startTime;
    /**
     * 录制结束时间
     */
    private final long endTime;
    /**
     * Shared by every instance and formats in the default time zone at minute precision, so
     * seconds and milliseconds are dropped. SimpleDateFormat is not thread-safe, so concurrent
     * getter calls can garble output.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public BokeccLiveReplayRequestParams(final String roomId, final long startTime, final long endTime) {
        // A null roomId throws NullPointerException. The two times are not checked, so an endTime
        // before startTime is accepted.
        Validate.notNull((Object) roomId);
        this.roomId = roomId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getEndTime() {
        return DATE_FORMAT.format(new Date(endTime));
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStartTime() {
        return DATE_FORMAT.format(new Date(startTime));
    }
}
