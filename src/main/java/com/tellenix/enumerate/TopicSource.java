/*
 * Lists the board filters for favourites and notes, each carrying the board's MainTestItem number.
 */
package com.tellenix.enumerate;

/**
 * 题目的来源（所在板块），用于筛选收藏、笔记。{@link #getId()} is the MainTestItem of the board;
 * {@link #All} is 0, which the DAOs read as "every board".
 */
public enum TopicSource {
    All(0),
    /**
     * Ids are copied from PageSet, so FREE_TOPIC through FORECAST_TOPIC get 1 to 4 and stay in
     * step with the boards' numbers.
     */
    FREE_TOPIC(PageSet.FREE_TOPIC.getValue()),
    MOCK_EXAM(PageSet.MOCK_EXAM.getValue()),
    HISTORY_TOPIC(PageSet.HISTORY_TOPIC.getValue()),
    FORECAST_TOPIC(PageSet.FORECAST_TOPIC.getValue());

    private final int id;

    TopicSource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
