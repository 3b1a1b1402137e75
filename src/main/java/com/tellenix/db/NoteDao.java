/*
 * Contract for reading note-bearing question ids by topic source and for checking whether one
 * topic has a note.
 */
package com.tellenix.db;

import com.tellenix.enumerate.TopicSource;

public interface NoteDao {

    /**
     * 根据数据的来源获取到所有的笔记题的id
     * @param type 题目的来源，如果为null或All，则返回所有的笔记题
     */
    String getNoteIds(TopicSource type);

    /**
     * 判断当前的题目是否有笔记
     */
    boolean containsNote(String topicId,String position);
}
