/*
 * Tracks one question in the wrong set as an append-only string of state digits; the last digit is
 * the current state. Every answer or manual mark appends a digit through updateTopicWrongStatus,
 * which also clears hasSync so the row counts as unsynced. isSameSession compares the session of
 * the stored state with the current session. setLastSessionId is the only way to move the stored
 * session forward.
 */
package com.tellenix.bean.db;

import com.tellenix.bean.TopicEntity;

import java.io.Serializable;

/**
 * 错题集中的一道题及其状态。
 * <p>
 * The state is one digit: {@link #STATUS_WRONG} (答错，未掌握), {@link #STATUS_REVIEWED} (答错后又答对一次)
 * and {@link #STATUS_HANDLED} (已掌握/已处理). The status queue keeps the states in order; its last
 * digit is the current state. A correct answer moves the state up by one (at most to handled), a
 * wrong answer puts it back to {@link #STATUS_WRONG}.
 * <p>
 * Sessions: {@code currentSessionId} is the answering session the bean lives in; {@code
 * lastSessionId} is the session in which the state was last stored.
 */
public class TopicWrongBean implements Serializable {

    public static final int STATUS_WRONG = 0;
    public static final int STATUS_REVIEWED = 1;
    public static final int STATUS_HANDLED = 2;

    /**
     * The question id and board are final and identify the row.
     */
    private final int questionId;
    private final int mainTestItem;
    /**
     * 0 for a new bean, so isSameSession is false unless the current session id is also 0.
     */
    private long lastSessionId;
    private final long currentSessionId;
    private String statusQueue;
    private final long createTime;
    /**
     * Set to 0 by every status change; this class never sets it to 1.
     */
    private int hasSync;
    /**
     * Changed only through setDeleted; it has no effect on the status queue.
     */
    private int deleted;

    /**
     * A wrong-set row as stored.
     *
     * @param topicSessionId   session in which the row was last stored
     * @param currentSessionId the current answering session
     */
    public TopicWrongBean(int questionId, int mainTestItem, long topicSessionId, long currentSessionId,
                          String statusQueue, long createTime, int hasSync, int deleted) {
        this.questionId = questionId;
        this.mainTestItem = mainTestItem;
        this.lastSessionId = topicSessionId;
        this.currentSessionId = currentSessionId;
        // Null becomes an empty string, so the other methods read the queue without null checks.
        // An empty queue reads as STATUS_WRONG.
        this.statusQueue = statusQueue == null ? "" : statusQueue;
        this.createTime = createTime;
        this.hasSync = hasSync;
        this.deleted = deleted;
    }

    /**
     * A topic entering the wrong set in the given session. The queue is empty until the first
     * {@link #increaseWrongStatus(boolean)}; nothing is stored yet, so no session has stored it.
     */
    public TopicWrongBean(TopicEntity topic, long sessionId) {
        // createTime is the moment of construction; hasSync and deleted start at 0.
        this(topic.getQuestionId(), topic.getMainTestItem(), 0, sessionId, "", System.currentTimeMillis(), 0, 0);
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getMainTestItem() {
        return mainTestItem;
    }

    public String getStatusQueue() {
        return statusQueue;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCurrentSessionId() {
        return currentSessionId;
    }

    public long getLastSessionId() {
        return lastSessionId;
    }

    public void setLastSessionId(long lastSessionId) {
        this.lastSessionId = lastSessionId;
    }

    /**
     * 是否在本次做题中已经记录过错题状态
     */
    public boolean isSameSession() {
        return lastSessionId == currentSessionId;
    }

    /**
     * 当前的错题状态（状态队列的最后一位），空队列为{@link #STATUS_WRONG}
     */
    public int getCurrentTopicWrongStatus() {
        if (statusQueue.isEmpty()) {
            return STATUS_WRONG;
        }
        // Character.digit returns -1 for a last character that is not a digit, so such a queue
        // yields -1 rather than throwing.
        return Character.digit(statusQueue.charAt(statusQueue.length() - 1), 10);
    }

    /**
     * 最近一次记录的状态
     */
    public int getLastSessionStatus() {
        // Gives the same value as getCurrentTopicWrongStatus. The queue is not split by session,
        // so the value includes appends made in this session.
        return getCurrentTopicWrongStatus();
    }

    /**
     * 根据本次作答调整状态：答对升一级（最多到已掌握），答错回到未掌握。新错题的第一次调用记为未掌握。
     */
    public void increaseWrongStatus(boolean correct) {
        int next;
        // The first call on a new bean records WRONG even when correct is true, because an empty
        // queue means the question has only just entered the set.
        if (statusQueue.isEmpty() || !correct) {
            next = STATUS_WRONG;
        } else {
            // For example, the queue "01" and a correct answer give 1+1=2 and the queue "012".
            // Another correct answer stays at 2 and gives "0122". A wrong answer at any point
            // appends 0.
            next = Math.min(getCurrentTopicWrongStatus() + 1, STATUS_HANDLED);
        }
        updateTopicWrongStatus(next);
    }

    /**
     * 追加一个状态，成为当前状态；修改后的错题需要同步
     */
    public void updateTopicWrongStatus(int status) {
        // status must be a single digit from 0 to 9, because getCurrentTopicWrongStatus reads only
        // the last character. The queue grows by one character per call and is never trimmed.
        statusQueue = statusQueue + status;
        // Every call marks the row unsynced, even when the appended state equals the current one.
        hasSync = 0;
    }

    /**
     * 标记为已处理（已掌握），或取消标记回到未掌握
     */
    public void markAsHandled(boolean handled) {
        // Appends rather than replaces, so unmarking leaves the handled digit in the history.
        updateTopicWrongStatus(handled ? STATUS_HANDLED : STATUS_WRONG);
    }

    public int getHasSync() {
        return hasSync;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
}
