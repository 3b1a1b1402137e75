/*
 * Maps a saved DoTopicInfo onto the recorder contract: position becomes the finished index and
 * course name becomes the unit name.
 */
package com.tellenix.contract_impl;

import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.contract.communicate.ITopicDataManager;

import org.apache.commons.lang3.Validate;

/**
 * Exposes a DoTopicInfo as a chapter progress record. The info is passed to Validate.notNull and kept for the
 * delegate's lifetime.
 */
class TopicRecorderInfoDelegate implements ITopicDataManager.ITopicRecorderInfo {
    private final DoTopicInfo topicInfo;

    TopicRecorderInfoDelegate(DoTopicInfo topicInfo) {
        Validate.notNull(topicInfo);
        this.topicInfo = topicInfo;
    }

    @Override
    public int getChapterFinishTopicIndex() {
        return topicInfo.getPosition();
    }

    @Override
    public int getChapterId() {
        // Integer.parseInt throws NumberFormatException unless the stored id is a plain decimal
        // number; for example "12" gives 12.
        return Integer.parseInt(topicInfo.getId());
    }

    @Override
    public String getChapterName() {
        return topicInfo.getChapterName();
    }

    @Override
    public int getChapterTopicCount() {
        return topicInfo.getTopicCount();
    }

    @Override
    public int getTopicMode() {
        // Returns the id field of the stored topic mode.
        return topicInfo.getTopicMode().id;
    }

    @Override
    public int getUnitId() {
        // Unit id is not tracked, so every record reports -1.
        return -1;
    }

    @Override
    public String getUnitName() {
        return topicInfo.getCourseName();
    }
}
