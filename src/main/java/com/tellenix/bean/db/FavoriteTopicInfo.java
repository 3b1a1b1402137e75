/*
 * A mutable holder for one favorite or noted question. testid, mainitem and testnote are public
 * and also have getters and setters. The stem and answer texts used for display are private and
 * can be reached only through their accessors.
 */
package com.tellenix.bean.db;

/**
 * 收藏或笔记中的一道题：题目id、所属板块（MainTestItem）、笔记，以及列表展示用的题干和答案。
 */
public class FavoriteTopicInfo {
    public int testid;
    public int mainitem;
    public String testnote;
    private String commonSubject;
    private String testSubject;
    private String testAnswer;

    /**
     * getTestID and setTestID read and write the public testid field, so both routes change the
     * same value.
     */
    public int getTestID() {
        return testid;
    }

    public void setTestID(int testid) {
        this.testid = testid;
    }

    public int getMainitem() {
        return mainitem;
    }

    public void setMainitem(int mainitem) {
        this.mainitem = mainitem;
    }

    public String getTestnote() {
        return testnote;
    }

    public void setTestnote(String testnote) {
        this.testnote = testnote;
    }

    public String getCommonSubject() {
        return commonSubject;
    }

    public void setCommonSubject(String commonSubject) {
        this.commonSubject = commonSubject;
    }

    public String getTestSubject() {
        return testSubject;
    }

    public void setTestSubject(String testSubject) {
        this.testSubject = testSubject;
    }

    public String getTestAnswer() {
        return testAnswer;
    }

    public void setTestAnswer(String testAnswer) {
        this.testAnswer = testAnswer;
    }
}
