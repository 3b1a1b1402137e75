/*
 * Persists topic events to the database by handing each listener callback's data to DBAdapter,
 * TopicWrongSetOperator, TopicAnswerDao or the DoTopicInfo store. Every callback except
 * onDoTopicInfoSaved also bumps a per-kind counter that the getters expose. The counters only
 * count events seen by this instance; they are never read back from the database or reset.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.support.annotation.Nullable;

import annotation.callback.ListenerCallback;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.dao.TopicAnswerDao;
import com.tellenix.db.dao.TopicWrongSetOperator;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;

public class TopicDataSerializer implements TopicListeners.TopicEventListener {

    public static final String LOG_TAG = "TopicDataSerializer";

    /**
     * collectCount rises on topic (favorite flag) changes, favoriteCount on note saves and note
     * clears, answerCount on submitted answers, and wrongCount on both wrong-topic callbacks.
     */
    private int favoriteCount;
    private int collectCount;
    private int answerCount;
    private int wrongCount;

    /**
     * Adds a FavoriteTopicInfo keyed by question id and main test item when the flag is set, and
     * otherwise deletes the favorite by question id. The DB calls receive null in place of a
     * context.
     */
    static void updateFavorite(@Nullable Context context, TopicEntity topicEntity, boolean isMyFavorite){
        // 更新数据库
        if(isMyFavorite){
            FavoriteTopicInfo info = new FavoriteTopicInfo();
            info.setTestID(topicEntity.getQuestionId());
            info.setMainitem(topicEntity.getMainTestItem());
            DBAdapter.addFavorite(null, info, true);
        }else{
            DBAdapter.deleteFavorite(null, topicEntity.getQuestionId());
        }
    }

    /**
     * 更新标记试题数量 于数据库
     */
    @ListenerCallback
    @Override
    public void onNoteCleared(int questionId){
        DBAdapter.deleteNote(null, questionId, true);
        increaseFavoriteCount();
    }

    @ListenerCallback
    @Override
    public void onWrongSetChanged(int topicId, boolean deleted) {
        TopicWrongSetOperator.updateDeletedState(String.valueOf(topicId), deleted);
        increaseWrongCount();
    }

    @ListenerCallback
    @Override
    public void onTopicChanged(TopicEntity topicEntity) {
        // The favorite state is read from the entity itself, so the flag must already be updated
        // before this callback fires.
        updateFavorite(null, topicEntity, topicEntity.isMyFavorite());
        increaseCollectCount();
    }

    @ListenerCallback
    @Override
    public void onAnswerSubmitted(TopicEntity topicEntity, TopicAnswerSerializeType type, String answer) {
        TopicAnswerDao.saveAnswer(topicEntity, type, answer);
        increaseAnswerCount();
    }

    @ListenerCallback
    @Override
    public void onFavoriteChanged(FavoriteTopicInfo favoriteTopicInfo) {
        DBAdapter.saveNote(null, favoriteTopicInfo);
        increaseFavoriteCount();
    }

    @ListenerCallback
    @Override
    public void onWrongTopicChanged(TopicWrongBean topicWrongBean) {
        TopicWrongSetOperator.saveWrong(topicWrongBean);
        increaseWrongCount();
    }

    @Override
    public void onDoTopicInfoSaved(String parentId, String subId, DoTopicInfo doTopicInfo, DoTopicInfoSerializeType serializeType) {
        // The end time is stamped here at save time, which changes the caller's DoTopicInfo before
        // it is stored.
        doTopicInfo.setEndTime(System.currentTimeMillis());
        DatabaseHelper.getInstance().getDoTopicInfoStore().saveDoTopicInfo(parentId, subId, serializeType, doTopicInfo);
    }

    private void increaseFavoriteCount() {
        favoriteCount ++;
    }

    private void increaseCollectCount() {
        collectCount ++;
    }

    private void increaseAnswerCount() {
        answerCount ++;
    }

    private void increaseWrongCount() {
        wrongCount ++;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }
}
