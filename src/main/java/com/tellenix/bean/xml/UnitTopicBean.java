/*
 * Holds one unit of the free practice board, built by SectionBusiness from a section element's
 * attributes. Its chapter list starts empty, and the parser appends to it through getItems(),
 * which hands out the field itself.
 */
package com.tellenix.bean.xml;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习中的一个单元 (a &lt;section&gt; of chapterinfo.xml) with its chapters.
 */
@Keep
public class UnitTopicBean {
    private int id;
    private String name;
    /**
     * 权限: 2 needs a share to unlock
     */
    private int role;
    private String extname;
    private String extsurl;
    private String extsdesc;
    /**
     * Final and never replaced, so anything added through getItems() goes into this object's own
     * list.
     */
    private final List<TKItem> items = new ArrayList<>();

    public UnitTopicBean(int id, String name, int role, String extname, String extsurl, String extsdesc) {
        this.id = id;
        this.name = name;
        this.role = role;
        this.extname = extname;
        this.extsurl = extsurl;
        this.extsdesc = extsdesc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public String getExtname() {
        return extname;
    }

    public String getExtsurl() {
        return extsurl;
    }

    public String getExtsdesc() {
        return extsdesc;
    }

    public List<TKItem> getItems() {
        return items;
    }
}
