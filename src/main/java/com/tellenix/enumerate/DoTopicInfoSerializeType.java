/*
 * Maps each record mode to the integer that is saved and exchanged for it, and resolves a stored
 * integer back to its constant.
 */
package com.tellenix.enumerate;

/**
 * 做题记录（进度、用时、是否交卷）的保存类型。{@link #id} is stored in the TopicMode / topic_mode
 * columns and exchanged with the server; practice and exam use the same numbers as
 * {@link TopicAnswerSerializeType}'s local ids.
 */
public enum DoTopicInfoSerializeType {
    NOT_SAVE(-1),
    PRACTICE(1),
    EXAM(2),
    REDO_WRONG(3),
    DAILY_TRAINING(4),
    DAILY_TRAINING_REVIEW(5),
    /**
     * From here on the numbers differ from TopicAnswerSerializeType: EXTRACT is 6 here but 5
     * there.
     */
    EXTRACT(6),
    EXTRACT_REVIEW(7),
    POWER_UP(8),
    POWER_UP_REVIEW(9);

    public final int id;

    DoTopicInfoSerializeType(int id) {
        this.id = id;
    }

    /**
     * @throws IllegalArgumentException when no type has this id
     */
    public static DoTopicInfoSerializeType fromId(int id) {
        // Scans values() in order. For example, fromId(3) returns REDO_WRONG, and fromId(0) throws
        // because no constant has 0.
        for (DoTopicInfoSerializeType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown topic mode " + id);
    }
}
