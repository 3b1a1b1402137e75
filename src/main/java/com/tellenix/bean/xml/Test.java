/*
 * Holds one paper of an exam board as read from chapterinfo.xml. SectionBusiness fixes the id and
 * name at construction; the question count and the user's record are filled in afterwards through
 * the setters.
 */
package com.tellenix.bean.xml;

import android.support.annotation.Keep;

import com.tellenix.bean.topicInfo.DoTopicInfo;

/**
 * 一套试卷 (a &lt;test&gt; of chapterinfo.xml), inside an {@link Exam}.
 */
@Keep
public class Test {
    private int id;
    private String name;
    /**
     * 本卷的题数, set from the question database
     */
    private int total;
    /**
     * 用户的考试记录, may be null
     */
    private DoTopicInfo doTopicInfo;

    public Test(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Stays 0 until a caller sets it, since the constructor never does.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public DoTopicInfo getDoTopicInfo() {
        return doTopicInfo;
    }

    public void setDoTopicInfo(DoTopicInfo doTopicInfo) {
        this.doTopicInfo = doTopicInfo;
    }
}
