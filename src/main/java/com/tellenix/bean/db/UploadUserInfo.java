/*
 * One pending upload of a favorite or note action. It is built either empty, to be filled field by
 * field, or through the full constructor. The fields are public, and every field except time also
 * has a getter.
 */
package com.tellenix.bean.db;

/**
 * 等待上传的用户操作（UserInfoUpload表的一行）。tableinfo 1 为收藏、2 为笔记；operflag 1 为添加或保存、2 为删除。
 */
public class UploadUserInfo {
    public int testid;
    public int tableinfo;
    public int operflag;
    /**
     * The note text. Nothing here checks it against tableinfo, so favorite rows can carry one too.
     */
    public String mynote;
    /**
     * Time of the action; this class neither sets a default for it nor reads it.
     */
    public long time;

    public UploadUserInfo() {
    }

    public UploadUserInfo(int testid, int tableinfo, int operflag, String mynote, long time) {
        this.testid = testid;
        this.tableinfo = tableinfo;
        this.operflag = operflag;
        this.mynote = mynote;
        this.time = time;
    }

    public int getTestid() {
        return testid;
    }

    public int getTableinfo() {
        return tableinfo;
    }

    public int getOperflag() {
        return operflag;
    }

    public String getMynote() {
        return mynote;
    }
}
