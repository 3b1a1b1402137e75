/*
 * One chapter of free practice, with its parent's id and name so it can be shown without the
 * enclosing UnitTopicBean. The XML attributes come in through the constructor; the question total
 * and the user's record are attached later through setters.
 */
package com.tellenix.bean.xml;

import android.support.annotation.Keep;

import com.tellenix.bean.topicInfo.DoTopicInfo;

/**
 * 章节练习中的一章 (an &lt;item&gt; of chapterinfo.xml), inside a {@link UnitTopicBean}.
 */
@Keep
public class TKItem {
    private int id;
    private String name;
    private int parentId;
    private String parentName;
    /**
     * 本章的题数, set from the question database
     */
    private int total;
    /**
     * 用户在本章的做题记录, may be null
     */
    private DoTopicInfo doTopicInfo;

    public TKItem(int id, String name, int parentId, String parentName) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.parentName = parentName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public int getTotal() {
        return total;
    }

    /**
     * total stays 0 until this is called.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public DoTopicInfo getDoTopicInfo() {
        // Check for null before reading counts or position from the record.
        return doTopicInfo;
    }

    public void setDoTopicInfo(DoTopicInfo doTopicInfo) {
        this.doTopicInfo = doTopicInfo;
    }
}
