/*
 * One note downloaded from the server, filled through setters. Only testid has a getter, so
 * content, timedate and favoritenum are read through the public fields.
 */
package com.tellenix.bean.db;

/**
 * 从服务器下载的一条笔记
 */
public class MyContentInfo {
    public int testid;
    public String content;
    public long timedate;
    public int favoritenum;

    public int getTestid() {
        return testid;
    }

    public void setTestid(int testid) {
        this.testid = testid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimedate(long timedate) {
        this.timedate = timedate;
    }

    public void setFavoritenum(int favoritenum) {
        this.favoritenum = favoritenum;
    }
}
