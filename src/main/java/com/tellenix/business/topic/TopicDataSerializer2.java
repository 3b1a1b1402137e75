/*
 * Moves the saving of exam answers, wrong-question records, favorites and notes off the caller's
 * thread. Listener callbacks become messages for a Handler on this HandlerThread, and
 * handleMessage hands each one to a TopicDataSerializer store. After an answer is stored, the
 * worker judges it, either alone or with every topic that shares its question id from the
 * TopicEntityProvider. It then updates or drops the topic's wrong-question bean and sends a
 * main-thread message for the WrongStatusListener. start() must run before any callback, since
 * every callback posts to the worker handler that start() creates; quit() ends the thread and
 * starts uploads of stored changes.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.contract.util.AppExecutors;
import com.tellenix.db.schema.TopicWrongSetTable;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.net.AnswerSyncTask;
import com.tellenix.net.ChapterRecorderSyncTask;
import com.tellenix.net.FavoriteSyncTask;
import com.tellenix.net.NoteSyncTask;
import com.tellenix.net.SyncDataTask;

import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * 序列化考试题目信息
 */
public class TopicDataSerializer2 extends HandlerThread implements Handler.Callback, TopicListeners.TopicEventListener {
    public static final String THREAD_NAME = "TopicDataSerializerHandlerThread";
    private static final String WORKER_THREAD_NAME = "TopicDataSerializerThread";
    /**
     * Does the actual writing and counts what was written; calls from handleMessage, the posted
     * runnable and the judging helpers all run on the worker thread.
     */
    private final TopicDataSerializer store;
    private final TopicAnswerSerializeType answerSerializeType;
    private final TopicEntityProvider entityProvider;
    /**
     * Created in start() on this thread's looper and null until then, yet every listener callback
     * uses it without a check.
     */
    private Handler workHandler;
    private Context context;

    //记录每一次作答时上一次作答结果集的sessionId
    private String sessionId;
    //记录答题开始的时间
    private long sessionStartTime;
    /**
     * Read on the main thread when a judged answer comes back; when it is null, the notice is
     * dropped.
     */
    private WrongStatusListener wrongStatusListener;
    /**
     * Runs on the main looper and only acts on MSG_SAVE_ANSWER, sent by updateWrongInfo after
     * judging. If the topic left the wrong set, its wrong info is null by then and the listener is
     * not called.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MessageWhat.MSG_SAVE_ANSWER:
                    TopicEntity topic = (TopicEntity) msg.obj;
                    TopicWrongBean topicWrongInfo = topic.getTopicWrongInfo();

                    if (wrongStatusListener != null && topicWrongInfo != null) {
                        wrongStatusListener.updateWrongStatus(topic, topicWrongInfo.getCurrentTopicWrongStatus());
                    }
                    break;
            }
        }
    };


    /**
     * Only names and configures the thread; start() must follow before any callback.
     * sessionStartTime is stamped into every wrong-question bean this instance creates.
     */
    public TopicDataSerializer2(Context context, long sessionStartTime, TopicAnswerSerializeType answerSerializeType,
                                TopicEntityProvider entityProvider) {
        super(WORKER_THREAD_NAME);
        this.context = context;
        this.store = new TopicDataSerializer();
        this.sessionStartTime = sessionStartTime;
        this.answerSerializeType = answerSerializeType;
        this.entityProvider = entityProvider;
    }

    /**
     * 更新错题信息
     *
     * @param topic   当前的考试题
     * @param correct 作答是否正确
     */
    private void updateWrongInfo(TopicEntity topic, boolean correct) {
        TopicWrongBean topicWrongInfo = topic.getTopicWrongInfo();
        //如果题目不是错题并且本次作答正确,则什么都不需要做
        if (topicWrongInfo == null && correct) {
            return;
        }
        // Reached with no bean only after a wrong answer; the new bean is attached to the topic so
        // later answers on the same entity find it.
        if (topicWrongInfo == null) {
            //当不为错题作答错误的时候,才需要构造错题对象进行错题存储
            topicWrongInfo = new TopicWrongBean(topic, sessionStartTime);
            topic.setTopicWrongInfo(topicWrongInfo);
        }


        //如果在同一次作答中作答正确,则需要将从错题集中删除
        if (topicWrongInfo.isSameSession()
                && correct
                && topicWrongInfo.getLastSessionStatus() == 0) {
            // A correct answer in the same session, on a topic whose last session status is 0,
            // removes the topic from the wrong set at once by calling the store directly on this
            // worker thread. The bean is then detached, so the main-thread message skips the
            // listener.
            store.onWrongSetChanged(topic.getQuestionId(), true);
            topic.setTopicWrongInfo(null);
        } else {
            // Otherwise the wrong status changes by this answer and the bean is queued as
            // MSG_WRONG_INFO, behind any messages already waiting.
            topicWrongInfo.increaseWrongStatus(correct);
            onWrongTopicChanged(topicWrongInfo);
        }
        // Sent on both branches but not on the early return, so a correct answer to a topic that
        // was never wrong produces no listener call.
        mainHandler.obtainMessage(MessageWhat.MSG_SAVE_ANSWER, topic).sendToTarget();

    }

    /**
     * Judges topics that share one question id as one unit. If any topic is not judge-enabled or
     * is still unanswered, nothing is updated; otherwise each topic gets the same verdict, true
     * only when all are correct. Example: three answered topics with the second one wrong; the
     * loop breaks there and all three, including the correct first one, are updated with false.
     */
    private void judgeAnswerGroup(List<TopicEntity> topicSets) {
        boolean correctAllInGroup = true;

        for (TopicEntity topic : topicSets) {
            if (!topic.isEnableJudgeType()) {
                return;
            }

            //如果题目全部都已经做过了,才能够判断
            if (topic.userHasAnswer()) {
                correctAllInGroup = topic.isAnswerCorrect(true);
                if (!correctAllInGroup) {
                    break;
                }
            } else {
                return;
            }
        }

        for (TopicEntity topicSet : topicSets) {
            updateWrongInfo(topicSet, correctAllInGroup);
        }
    }

    /**
     * Topics that are not judge-enabled are ignored. If more than one topic shares the question
     * id, they are judged as a group; a null list or a list of one judges this topic alone.
     */
    private void judgeSingle(TopicEntity topic) {
        if (topic.isEnableJudgeType()) {
            List<TopicEntity> relatedTopicSets = entityProvider.getTopicsByQuestionId(topic.getQuestionId());
            if (relatedTopicSets != null && relatedTopicSets.size() > 1) {
                judgeAnswerGroup(relatedTopicSets);
            } else {
                updateWrongInfo(topic, topic.isAnswerCorrect(true));
            }
        }
    }

    @Override
    public void onNoteCleared(int questionId) {
        // The int id is boxed into msg.obj and unboxed again by the MSG_CLEAR_NOTE case.
        workHandler.obtainMessage(MessageWhat.MSG_CLEAR_NOTE, questionId).sendToTarget();
    }

    @Override
    public void onWrongSetChanged(int questionId, boolean deleted) {
        // The two primitives travel in the message Bundle instead of obj.
        Message message = workHandler.obtainMessage(MessageWhat.MSG_DELETE_QUESTION);
        message.getData().putInt("questionId", questionId);
        message.getData().putBoolean("deleted", deleted);
        message.sendToTarget();
    }


    @Override
    public void onTopicChanged(TopicEntity topic) {
        // Queued instead of stored here, so favorite changes keep their order with answer saves on
        // the worker.
        workHandler.obtainMessage(MessageWhat.MSG_FAVORITE_TOPIC, topic).sendToTarget();
    }

    @Override
    public void onAnswerSubmitted(TopicEntity topic, TopicAnswerSerializeType answerSerializeType, String sessionId) {
        // Only this argument decides whether to queue. The worker stores with the constructor's
        // answerSerializeType and with the sessionId field as it is when the message is handled.
        if (answerSerializeType != TopicAnswerSerializeType.NOT_SAVE) {
            workHandler.obtainMessage(MessageWhat.MSG_SAVE_ANSWER, topic).sendToTarget();
        }
    }


    @Override
    public void onFavoriteChanged(FavoriteTopicInfo favoriteTopicInfo) {
        workHandler.obtainMessage(MessageWhat.MSG_FAVORITE_INFO, favoriteTopicInfo).sendToTarget();
    }

    @Override
    public void onWrongTopicChanged(TopicWrongBean topicWrongBean) {
        workHandler.obtainMessage(MessageWhat.MSG_WRONG_INFO, topicWrongBean).sendToTarget();
    }

    public void setWrongStatusListener(WrongStatusListener wrongStatusListener) {
        this.wrongStatusListener = wrongStatusListener;
    }

    /**
     * Read when each MSG_SAVE_ANSWER is handled, so a change also applies to answers still waiting
     * in the queue.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void onDoTopicInfoSaved(final String userId,
                                   final String productType,
                                   final DoTopicInfo doTopicInfo,
                                   final DoTopicInfoSerializeType serializeType) {
        // The DoTopicInfo is written by the posted runnable, which runs on the worker after
        // everything queued before it.
        if (serializeType != DoTopicInfoSerializeType.NOT_SAVE) {
            workHandler.obtainMessage(MessageWhat.MSG_DO_TOPIC_INFO, doTopicInfo).sendToTarget();
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    store.onDoTopicInfoSaved(userId, productType, doTopicInfo, serializeType);
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case falls through to return true, so the Handler never calls its own
        // handleMessage.
        switch (msg.what) {
            case MessageWhat.MSG_SAVE_ANSWER:
                final TopicEntity topic = (TopicEntity) msg.obj;
                // The answer is stored before judging, so the store already has it when a
                // wrong-set change follows.
                store.onAnswerSubmitted(topic, answerSerializeType, sessionId);
                judgeSingle((TopicEntity) msg.obj);
                break;

            case MessageWhat.MSG_WRONG_INFO:
                TopicWrongBean topicWrongBean = (TopicWrongBean) msg.obj;
                // Once the store has the bean, its current session id is copied to the last one.
                // This runs on the worker, so an answer queued later for the same topic reads the
                // updated value.
                store.onWrongTopicChanged(topicWrongBean);

                //标记本次更新的错题状态
                topicWrongBean.setLastSessionId(topicWrongBean.getCurrentSessionId());
                break;

            case MessageWhat.MSG_DO_TOPIC_INFO:
                break;

            case MessageWhat.MSG_DELETE_QUESTION:
                store.onWrongSetChanged(msg.getData().getInt("questionId"), msg.getData().getBoolean("deleted"));
                break;

            case MessageWhat.MSG_FAVORITE_INFO:
                FavoriteTopicInfo favoriteTopicInfo = (FavoriteTopicInfo) msg.obj;
                // Every entity sharing the favorite's test id gets the note before the change is
                // stored, so all copies of one question stay in step.
                List<TopicEntity> topicEntities = entityProvider.getTopicsByQuestionId(favoriteTopicInfo.getTestID());
                for (TopicEntity relatedTopic : topicEntities) {
                    relatedTopic.setMyNote(favoriteTopicInfo.testnote);
                }
                store.onFavoriteChanged(favoriteTopicInfo);
                break;

            case MessageWhat.MSG_CLEAR_NOTE:
                // The cast unboxes the Integer put into obj by onNoteCleared.
                int questionId = (int) msg.obj;
                List<TopicEntity> items = entityProvider.getTopicsByQuestionId(questionId);
                for (TopicEntity topic1 : items) {
                    topic1.setMyNote(null);
                }
                store.onNoteCleared(questionId);
                break;

            case MessageWhat.MSG_FAVORITE_TOPIC:
                TopicEntity entity = (TopicEntity) msg.obj;
                // The favorite flag is copied to every entity with the same question id before the
                // store records the change.
                List<TopicEntity> topicList = entityProvider.getTopicsByQuestionId(entity.getQuestionId());
                for (TopicEntity topicEntity : topicList) {
                    topicEntity.setMyFavorite(entity.isMyFavorite());
                }
                store.onTopicChanged(entity);
                break;
        }
        return true;
    }

    /**
     * Main-thread messages are dropped first so no listener fires after quit. Uploads start only
     * for categories with stored changes; the chapter record always uploads. Called from another
     * thread, it runs again on the worker once the worker queue is idle, so queued messages are
     * handled first.
     */
    @Override
    public boolean quit() {
        // From another thread this returns true at once without quitting. If workHandler is null
        // because start() was never called, the method goes straight to the upload steps on the
        // calling thread.
        if (workHandler != null && Looper.myLooper() != getLooper()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            TopicDataSerializer2.this.quit();
                            // Returning false removes the idle handler after its single run.
                            return false;
                        }
                    });
                }
            });
            return true;
        }

        mainHandler.removeCallbacksAndMessages(null);

        if (store.getWrongCount() > 0) {
            // Observers of the wrong-set count URI get one notice, however many wrong records were
            // written.
            context.getContentResolver().notifyChange(TopicWrongSetTable.countChangeUri(), null);
        }

        if (store.getAnswerCount() > 0) {
            AppExecutors.networkIO().execute(new FutureTask<>(new AnswerSyncTask(context, SyncDataTask.SyncType.UPLOAD)));
        }

        if (store.getCollectCount() > 0) {
            AppExecutors.networkIO().execute(new FutureTask<>(new FavoriteSyncTask(context, SyncDataTask.SyncType.UPLOAD)));
        }

        if (store.getFavoriteCount() > 0) {
            AppExecutors.networkIO().execute(new FutureTask<>(new NoteSyncTask(context, SyncDataTask.SyncType.UPLOAD)));
        }

        AppExecutors.networkIO().execute(new FutureTask<>(new ChapterRecorderSyncTask(context, SyncDataTask.SyncType.UPLOAD)));

        // Looper quit discards anything still queued; on the deferred path the queue was idle when
        // this ran.
        return super.quit();
    }

    @Override
    public void start() {
        // super.start() has to come first, because getLooper() blocks until the new thread has
        // prepared its looper.
        super.start();
        if (workHandler == null) {
            workHandler = new Handler(getLooper(), this);
        }
    }

    /**
     * Gets the topic and its current wrong status on the main thread after each judged answer.
     */
    public interface WrongStatusListener {
        void updateWrongStatus(TopicEntity topicEntity, int wrongTime);
    }

    /**
     * Returns the loaded topic entities with the given question id, of which there can be several;
     * it is called on the worker thread.
     */
    public interface TopicEntityProvider {
        List<TopicEntity> getTopicsByQuestionId(int id);
    }

    private interface TopicSerializeConstants {
        int DEFAULT_VALUE = 0;
    }

    /**
     * Message codes for both handlers; mainHandler only handles MSG_SAVE_ANSWER.
     */
    private interface MessageWhat {
        int MSG_SAVE_ANSWER = 0;
        int MSG_WRONG_INFO = 1;
        int MSG_DO_TOPIC_INFO = 2;
        int MSG_DELETE_QUESTION = 3;
        int MSG_FAVORITE_INFO = 4;
        int MSG_CLEAR_NOTE = 5;
        int MSG_FAVORITE_TOPIC = 6;
    }
}
