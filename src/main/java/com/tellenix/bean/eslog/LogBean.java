/*
 * Base class of the usage-log entries. Each subclass names its log type, and toString serializes
 * the whole object with Gson, including any subclass fields.
 */
package com.tellenix.bean.eslog;

import com.google.gson.Gson;
import com.tellenix.enumerate.LogType;

/**
 * 一条待上传的使用日志。The JSON form ({@link #toString()}) is what the EverStarLog table stores.
 */
public abstract class LogBean {
    /**
     * Set when the object is built, so it records creation time, not upload time.
     */
    protected long createTime = System.currentTimeMillis();

    public long getCreateTime() {
        return createTime;
    }

    public abstract LogType getLogType();

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
