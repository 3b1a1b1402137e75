/*
 * Video-watching log entry that only supplies the VideoInfo log type.
 */
package com.tellenix.bean.eslog;

import com.tellenix.enumerate.LogType;

/**
 * 视频观看日志
 */
public class UserVideoInfo extends LogBean {
    @Override
    public LogType getLogType() {
        return LogType.VideoInfo;
    }
}
