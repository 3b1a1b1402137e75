/*
 * Chapter-practice log entry whose only addition is the ChapterInfo log type.
 */
package com.tellenix.bean.eslog;

import com.tellenix.enumerate.LogType;

/**
 * 章节做题日志
 */
public class UserChapterInfo extends LogBean {
    @Override
    public LogType getLogType() {
        return LogType.ChapterInfo;
    }
}
