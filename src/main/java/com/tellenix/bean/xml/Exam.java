/*
 * Describes one group of papers with its id, name, permission, share details and difficulty data.
 * The constructor takes only the attributes; the tests list starts empty and is filled through
 * getTests. The role and the three ext values match the role, shareTarget, shareUrl and shareDesc
 * parameters of TopicRole.create.
 */
package com.tellenix.bean.xml;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组试卷 (an &lt;exam&gt; of chapterinfo.xml) of the exam boards.
 */
@Keep
public class Exam {
    private int id;
    private String name;
    /**
     * 权限: 2 needs a share to unlock
     */
    private int role;
    private String feature;
    /**
     * A double, so fractional difficulty values are kept.
     */
    private double hardness;
    private int score;
    /**
     * The share target, for example the name of a group to share to.
     */
    private String extname;
    private String extsurl;
    private String extsdesc;
    private final List<Test> tests = new ArrayList<>();

    public Exam(int id, String name, int role, String feature, double hardness, int score,
                String extname, String extsurl, String extsdesc) {
        this.id = id;
        this.name = name;
        this.role = role;
        this.feature = feature;
        this.hardness = hardness;
        this.score = score;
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

    public String getFeature() {
        return feature;
    }

    public double getHardness() {
        return hardness;
    }

    public int getScore() {
        return score;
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

    /**
     * Returns the live list; callers add tests to it.
     */
    public List<Test> getTests() {
        return tests;
    }
}
