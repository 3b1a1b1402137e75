/*
 * Groups one board's content into two lists that start empty. The fields are final and have no
 * setters, so the lists are filled in place through the getters.
 */
package com.tellenix.bean.xml;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库的一个板块 (a &lt;chapter&gt; of chapterinfo.xml): the free-practice board holds sections of
 * chapters, the exam boards hold exams of tests.
 *
 * @see com.tellenix.enumerate.PageSet
 */
@Keep
public class Chapter {
    private final List<UnitTopicBean> sections = new ArrayList<>();
    private final List<Exam> exams = new ArrayList<>();

    /**
     * Returns the live list, so adding to it fills the board.
     */
    public List<UnitTopicBean> getSections() {
        return sections;
    }

    public List<Exam> getExams() {
        return exams;
    }
}
