/*
 * Lists the modes in which a user's answers are saved. Each mode carries a server id and a local
 * id, and the two are compared with the TopicMode column.
 */
package com.tellenix.enumerate;

/**
 * 答题记录（用户答案）的保存类型。
 * <p>
 * {@link #getLocalId()} is the value stored in the TopicMode column of the TopicAnswer table;
 * {@link #getId()} is the "kstype" the server knows the answers by. Practice and exam have the
 * smallest local ids, so "TopicMode &lt;= EXAM" selects exactly the chapter answers that are synced.
 */
public enum TopicAnswerSerializeType {
    /**
     * 不保存答案（收藏、笔记、指定题目的浏览）
     */
    NOT_SAVE(-1, -1),
    /**
     * 章节练习
     */
    PRACTICE(1, 1),
    /**
     * 章节测试
     */
    EXAM(2, 2),
    /**
     * 错题重做
     */
    REDO_WRONG(3, 3),
    /**
     * 每日一练
     */
    DAILY_TRAINING(4, 4),
    /**
     * 抽题测试
     */
    EXTRACT(5, 5),
    /**
     * 能力提升
     */
    POWER_UP(6, 6);

    /**
     * Every constant passes the same number for both fields, so each type's server id equals its
     * local id; for example, EXTRACT is 5 in both.
     */
    private final int id;
    private final int localId;

    TopicAnswerSerializeType(int id, int localId) {
        this.id = id;
        this.localId = localId;
    }

    public int getId() {
        return id;
    }

    public int getLocalId() {
        return localId;
    }
}
