/*
 * Kinds of usage log entries the app records.
 */
package com.tellenix.enumerate;

/**
 * 使用日志的种类；名字存入EverStarLog表的LogType列
 */
public enum LogType {
    SoftUseTime,
    VideoInfo,
    ChapterInfo
}
