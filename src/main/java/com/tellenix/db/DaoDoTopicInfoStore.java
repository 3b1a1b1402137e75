/*
 * Keeps a user's answering progress through a ChapterRecorderDao, converting DoTopicInfo to
 * ChapterRecorder and back. Queries and deletes are scoped by username, the product type read from
 * AppComponent on each call, and the topic mode. A zone id narrows them when one is given; without
 * one, a query takes the dao's latest record. Saving converts the info, overwrites its id with the
 * zone id and inserts or replaces the row.
 */
package com.tellenix.db;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.util.StringUtil;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.topic.db.ChapterRecorder;
import com.tellenix.topic.db.ChapterRecorderDao;

/**
 * 使用{@link ChapterRecorderDao}来存储答题信息。
 */
class DaoDoTopicInfoStore implements DoTopicInfoStore{

    final ChapterRecorderDao dao;
    final Context context;

    DaoDoTopicInfoStore(ChapterRecorderDao dao, Context context){
        this.dao = dao;
        this.context = context;
    }

    /**
     * A null recorder yields null, which is how queryDoTopicInfo reports that nothing is stored.
     */
    static DoTopicInfo toDoTopicInfo(@Nullable ChapterRecorder chapterRecorder){
        if(chapterRecorder == null) return null;
        final DoTopicInfo info = new DoTopicInfo(chapterRecorder.id);
        info.setCorrectCount(chapterRecorder.correctCount);
        info.setNotAnswerCount(chapterRecorder.notAnswerCount);
        info.setTopicCount(chapterRecorder.topicCount);
        info.setPosition(chapterRecorder.position);
        info.setChapterName(chapterRecorder.chapterName);
        info.setTopicMode(chapterRecorder.topicMode);
        info.beginTime = chapterRecorder.startTime;
        info.setEndTime(chapterRecorder.endTime);
        info.setHasSubmit(chapterRecorder.hasSubmit);
        info.setElapsedTime(chapterRecorder.duration);
        return info;
    }

    /**
     * Topic mode, username and product type are not copied here, so callers must set them, as
     * saveDoTopicInfo does; an empty info id falls back to "0".
     */
    static ChapterRecorder toChapterRecorder(@Nullable DoTopicInfo doTopicInfo){
        if(doTopicInfo==null) return null;

        final ChapterRecorder recorder = new ChapterRecorder();
        recorder.id = StringUtil.defaultIfEmpty(doTopicInfo.getId(), "0");
        recorder.correctCount = doTopicInfo.getCorrectCount();
        recorder.notAnswerCount = doTopicInfo.getNotAnswerCount();
        recorder.topicCount = doTopicInfo.getTopicCount();
        recorder.position = doTopicInfo.getPosition();
        recorder.chapterName = doTopicInfo.getChapterName();
        recorder.hasSubmit=doTopicInfo.isHasSubmit();
        recorder.startTime = doTopicInfo.beginTime;
        recorder.duration = doTopicInfo.getElapsedTime();
        recorder.endTime = doTopicInfo.getEndTime();
        return recorder;

    }

    @Nullable
    @Override
    public DoTopicInfo queryDoTopicInfo(String username, DoTopicInfoSerializeType topicMode, @Nullable String zoneId) {
        final ChapterRecorder recorder ;
        if(zoneId == null)
        recorder = dao.queryLatest(username,getProductType2(), topicMode);
        else
            recorder = dao.query(username,getProductType2(), topicMode, zoneId);
        // The requested mode is written back before conversion, so the returned info carries that
        // topic mode.
        if(recorder!=null)
        {
            recorder.username = username;
            recorder.topicMode = topicMode;
        }
        return toDoTopicInfo(recorder);
    }

    String getProductType2() {
        return AppComponent.obtain(context).getAppInfoBridge().getProductInfo().getProductType();
    }

    @Override
    public void saveDoTopicInfo(String username, String zoneId, DoTopicInfoSerializeType topicMode, DoTopicInfo doTopicInfo) {
        // doTopicInfo must not be null: the conversion would return null and the next line would
        // throw a NullPointerException.
        final ChapterRecorder chapterRecorder = toChapterRecorder(doTopicInfo);
        // The zone id, not the info's own id, becomes the row id, and an empty zone id maps to
        // "0".
        chapterRecorder.id = StringUtil.defaultIfEmpty(zoneId, "0");
        chapterRecorder.username = username;
        chapterRecorder.productType = getProductType2();
        chapterRecorder.topicMode = topicMode;
        dao.insertOrReplace(chapterRecorder);
    }

    @Override
    public int deleteDoTopicInfo(String username, DoTopicInfoSerializeType type, @Nullable String zoneId) {
        if(zoneId==null)
            dao.delete(username, getProductType2(), type);
        else
            dao.delete(username, getProductType2(), type, zoneId);
        // The dao's delete result is not read; the method returns 1 however many rows were
        // removed.
        return 1;
    }
}
