/*
 * Usage-time log entry that adds nothing to LogBean but the SoftUseTime log type.
 */
package com.tellenix.bean.eslog;

import com.tellenix.enumerate.LogType;

/**
 * 软件使用时长日志
 */
public class UserSoftUseTime extends LogBean {
    @Override
    public LogType getLogType() {
        return LogType.SoftUseTime;
    }
}
