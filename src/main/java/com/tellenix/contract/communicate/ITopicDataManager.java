/*
 * Streams the user's practice data: the last chapter record, the counts of wrong, collected and
 * noted questions, and two daily-training booleans. ITopicRecorderInfo locates the record by unit
 * and chapter ids and names. It also gives the topic mode, the chapter's question count and the
 * index the user has finished up to.
 */
package com.tellenix.contract.communicate;

import rx.Observable;

/**
 * 题库做题数据的提供者
 */
public interface ITopicDataManager {

    /**
     * The user's last chapter practice record, re-queried on every user or product change; the
     * value may be null when there is no record.
     */
    Observable<ITopicRecorderInfo> observeTopicRecorderInfo();

    Observable<Integer> observeWrongSetCount();

    Observable<Integer> observeCollectionSetCount();

    Observable<Integer> observeNoteSetCount();

    Observable<Boolean> observeDailyTrainingJoinedCount();

    Observable<Boolean> observeDailyTrainingJoinStatus();

    interface ITopicRecorderInfo {
        int getChapterId();

        String getChapterName();

        int getUnitId();

        String getUnitName();

        int getTopicMode();

        int getChapterTopicCount();

        int getChapterFinishTopicIndex();
    }
}
