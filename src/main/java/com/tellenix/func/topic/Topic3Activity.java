/*
 * Runs a paged question screen whose behaviour comes from a mode performer class, passed in the
 * launching intent and built by reflection in onCreate. onCreate creates the performer and a
 * TopicDataSerializer2 worker. It then calls initViews, which lays out the screen and starts
 * loadTopicData. That Rx chain runs on the io scheduler: it reads saved progress, downloads
 * answers when none are stored, queries and sorts the questions, and fills entities,
 * chapterInfoMap and entitiesByQuestionId. Back on the main thread it shows the pager, or an empty
 * or error state. Fragments and the performer then drive pages and answer visibility through the
 * TopicController methods. onPause hands progress to the worker, and onDestroy stops the worker
 * and broadcasts pageDestroyAction 500 ms later.
 */
package com.tellenix.func.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.db.AnswerStore;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.DoTopicInfoStore;
import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicController;
import com.tellenix.business.topic.TopicDataSerializer2;
import com.tellenix.business.topic.TopicListeners;
import com.tellenix.business.topic.TopicViewCallback;
import com.tellenix.business.topic.topicModePerformers.AbstractTopicModePerformer;
import com.tellenix.business.topic.topicModePerformers.TopicPerformer;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.async.ResetScheduleTask;
import com.tellenix.ui.activity.TopicFeedBackActivity;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.TopicPagerAdapter;
import com.tellenix.ui.dialog.TopicCardDialogFragment;
import com.tellenix.ui.view.TopicSettingPopupWindow;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.PreferenceUtils;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Topic3Activity extends BaseActivity implements TopicController {

    // intent data key
    static final String sessionIdKey = "topic_session_id";
    /**
     * Intent extra holding the Class of an AbstractTopicModePerformer subclass; onCreate needs a
     * public constructor taking (AppCompatActivity, Bundle, TopicController) and throws otherwise.
     */
    public static final String modePerformerKey = "topic_mode_performer";
    /**
     * onSaveInstanceState writes null under this key, so support-library fragment state is not
     * carried into a recreated activity; setupPager builds fresh pages after each load.
     */
    static final String fragmentsStateKey = "android:support:fragments";


    private static final String tag = "Topic3Activity";


    /**
     * Kept in the "TopicConfig" preferences; onCreate reads it to choose the theme before any view
     * is inflated.
     */
    private static final String nightModeKey = "topic_is_night_mode";
    /**
     * 页面销毁的广播
     */
    public static final String pageDestroyAction = "topic_page_destroy";
    @BindView(R.id.toobar_topic3)
    Toolbar mToolbar;
    @BindView(R.id.rl_topic3)
    RelativeLayout rlTop;
    @BindView(R.id.ll_top_function_container)
    LinearLayout mLlTopFunctionContainer;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.changeFaces)
    StateFrameLayout mChangingFaces;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Milliseconds at first creation, carried across recreation through sessionIdKey; passed to
     * the worker and to the topic query.
     */
    private long sessionId;
    /**
     * 做题数据加载
     */
    private Subscription loadSubscription;

    /**
     * 做题数据序列化的封装
     */
    private TopicDataSerializer2 topicWorker;
    /**
     * Assigned once in onCreate and used without null checks by almost every method, so none of
     * them may run before onCreate.
     */
    private AbstractTopicModePerformer modePerformer;
    /**
     * Mirrors the "isFullScreenOpen" preference, read in initViews and written by the settings
     * popup.
     */
    protected boolean fullScreen;
    /**
     * 所有题目集合
     */
    protected final List<TopicEntity> entities = Collections.synchronizedList(new ArrayList<TopicEntity>());
    /**
     * 题目对应的章数据
     */
    private final Map<String, ChaperInfoNew.ListBean> chapterInfoMap = new ConcurrentHashMap<>();
    /**
     * Groups loaded entities by question id; one key can hold several entities, e.g. two entities
     * with id 7 give a two-item list under 7. Filled only by loadTopicData and read through
     * getTopicList.
     */
    private final SparseArray<List<TopicEntity>> entitiesByQuestionId = new SparseArray<>();
    /**
     * 做题信息
     */
    @Nullable
    private volatile DoTopicInfo doTopicInfo;
    /**
     * Replaced by each setupPager call and assigned only after a load finishes with at least one
     * entity.
     */
    private TopicPagerAdapter pagerAdapter;
    /**
     * 是否显示全部答案
     */
    private boolean allAnswersVisible = false;
    /**
     * Callbacks for the popup opened from the action_more toolbar item.
     */
    private final TopicSettingPopupWindow.TopicSettingListener settingListener = new TopicSettingPopupWindow.TopicSettingListener() {

        @Override
        public void toggleFullScreen() {
            fullScreen = !fullScreen;
            manualFullScreen(fullScreen);
            // Persisted so the next initViews starts in the same mode.
            PreferenceUtils.putBoolean(mActivity, "isFullScreenOpen", fullScreen);
        }

        @Override
        public void toggleNightMode() {
            // The flag is saved before recreate because the new onCreate reads it to pick the
            // theme.
            setNightMode(!isNightMode());
            recreate();
        }

        @Override
        public void restart() {
            // Goes through the confirmation dialog, which clears stored progress and reloads.
            nextTopic();
        }

        @Override
        public void feedback() {
            // Without the guard, get(getCurrentIndex()) would throw on an empty list.
            if (hasEntities()) {
                TopicFeedBackActivity.start(mActivity, getAllTopics().get(getCurrentIndex()).getQuestionId());
            }
        }
    };
    /**
     * Stores the selected page in doTopicInfo so onPause saves it, and tells the performer which
     * entity is showing; setupPager also calls it directly for the starting page.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (doTopicInfo != null) {
                doTopicInfo.setPosition(position);
            }
            // position stays within entities because the adapter's page count is entities.size().
            modePerformer.onPageSelected(position, entities.get(position));
        }
    };

    private void initViews() {
        // Full screen is applied before setContentView, and ButterKnife.bind must follow
        // setContentView so the view fields exist.
        fullScreen = PreferenceUtils.getBoolean(this, "isFullScreenOpen", false);
        manualFullScreen(fullScreen);
        setContentView(R.layout.activity_topic3);
        ButterKnife.bind(this);
        // The pager does not restore its own page; the starting page comes from doTopicInfo in
        // setupPager.
        mViewPager.setSaveEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Removing first keeps the listener from being registered twice.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mChangingFaces.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                // The reload button in the error or empty state repeats the whole load.
                loadTopicData();
            }
        });
        loadTopicData();
    }

    /**
     * 加载做题基础信息
     */
    private void loadTopicData() {
        // Cancelling an earlier chain keeps two loads from clearing and filling the same
        // collections at once.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // The single item 1 only triggers the chain; because of subscribeOn, every step up to
        // observeOn runs on an io thread.
        loadSubscription = Observable.just(1)//
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        modePerformer.onStartLoadData();
                        String username = UserInfoManager.getInstance(getApplicationContext()).getUserInfo().getUsername();
                        DoTopicInfoStore doTopicInfoStore = DatabaseHelper.getInstance(getApplicationContext()).getDoTopicInfoStore();
                        // Saved progress is keyed by user name, progress type and serialize id;
                        // when nothing is stored, a new DoTopicInfo for the serialize id is used.
                        doTopicInfo = doTopicInfoStore.queryDoTopicInfo(username, modePerformer.getDoTopicInfoSerializeType(), modePerformer.getSerializeId());
                        if (doTopicInfo == null) {
                            doTopicInfo = new DoTopicInfo(modePerformer.getSerializeId());
                        }
                    }
                }).doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // 下载answer
                        AnswerStore answerStore = DatabaseHelper.getInstance(getApplicationContext()).getAnswerStore();
                        // Answers are downloaded only when none are stored for this id and answer
                        // type, and saved only when the download returns some.
                        if (answerStore.countAnswers(modePerformer.getSerializeId(), modePerformer.getTopicAnswerSerializeType()) == 0) {
                            List<AnswerBean> answerBeans = modePerformer.downloadAnswer();
                            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(answerBeans)) {
                                answerStore.saveAnswers(answerBeans, modePerformer.getTopicAnswerSerializeType(), modePerformer.getSerializeId(), true);
                            }
                        }
                    }
                }).map(new Func1<Integer, List<TopicEntity>>() {
                    @Override
                    public List<TopicEntity> call(Integer integer) {
                        // Questions are queried from the performer's question ids, answer type,
                        // this activity's sessionId and the serialize id.
                        List<TopicEntity> serializers = DatabaseHelper.getInstance(getApplicationContext())//
                                .getSerializer()//
                                .queryTopics(modePerformer.getQuestionIds(), //
                                        modePerformer.getTopicAnswerSerializeType(), //
                                        sessionId, modePerformer.getSerializeId());//
                        // 排序
                        Comparator<TopicEntity> comparator = modePerformer.getTopicEntityComparator();
                        // Without a comparator the query order is kept and the stored indexes are
                        // left as they are.
                        if (serializers != null && comparator != null) {
                            Collections.sort(serializers, comparator);
                            // each page's number is its place in the new order
                            for (int i = 0; i < serializers.size(); i++) {
                                serializers.get(i).setIndex(i + 1);
                            }
                        }
                        return serializers;
                    }
                }).doOnNext(new Action1<List<TopicEntity>>() {
                    @Override
                    public void call(List<TopicEntity> topicEntities) {
                        // An empty or null result leaves entities as onStart cleared it, which
                        // later leads to the empty state.
                        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(topicEntities)) {
                            entities.clear();
                            entities.addAll(topicEntities);
                        }
                    }
                }).doOnNext(new Action1<List<TopicEntity>>() {
                    @Override
                    public void call(List<TopicEntity> topicEntities) {
                        // 缓存章节数据
                        Map<String, ChaperInfoNew.ListBean> chapterInfos = modePerformer.queryChapterInfo();
                        // The chapter map is replaced only when the performer returns chapters;
                        // otherwise earlier contents stay.
                        if (!CollectionUtils.isEmpty(chapterInfos)) {
                            chapterInfoMap.clear();
                            chapterInfoMap.putAll(chapterInfos);
                        }
                    }
                }).onErrorReturn(new Func1<Throwable, List<TopicEntity>>() {
                    // Any failure in the steps above becomes an empty list, so the subscriber
                    // shows the empty state rather than calling onError.
                    @Override
                    public List<TopicEntity> call(Throwable throwable) {
                        return new ArrayList<>();
                    }
                }).concatMap(new Func1<List<TopicEntity>, Observable<TopicEntity>>() {

                    @Override
                    public Observable<TopicEntity> call(List<TopicEntity> topicEntities) {
                        // Splits the list into single entities so the following steps run once per
                        // entity.
                        return Observable.from(topicEntities);
                    }
                }).doOnNext(new Action1<TopicEntity>() {
                    @Override
                    public void call(TopicEntity entity) {
                        // Type 1 shows answers only where userAnswer is non-empty and leaves
                        // allAnswersVisible unchanged. Type 2 shows every answer and sets the
                        // flag. Any other value hides all answers and clears it.
                        switch (modePerformer.getShowAnswerType()) {
                            case 1:
                                // 已作答的题目显示答案
                                entity.setShowAnswer(!TextUtils.isEmpty(entity.getUserAnswer()));
                                break;
                            case 2:
                                // 全部显示答案
                                allAnswersVisible = true;
                                entity.setShowAnswer(true);
                                break;
                            default:
                                allAnswersVisible = false;
                                entity.setShowAnswer(false);
                                break;
                        }
                    }
                }).doOnNext(new Action1<TopicEntity>() {
                    @Override
                    public void call(TopicEntity topicEntity) {
                        // Creates the list for a question id on first sight, then appends each
                        // later entity with the same id.
                        List<TopicEntity> topicEntities = entitiesByQuestionId.get(topicEntity.getQuestionId());
                        if (topicEntities == null) {
                            topicEntities = new ArrayList<>();
                            entitiesByQuestionId.put(topicEntity.getQuestionId(), topicEntities);
                        }
                        topicEntities.add(topicEntity);
                    }
                })//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribeOn(Schedulers.io())//
                .subscribe(new CancelableSubscriber<TopicEntity>() {

                    @Override
                    public void onStart() {
                        // onStart runs in the subscribing call before any item arrives, so old
                        // data is cleared before the io steps refill it.
                        super.onStart();
                        // 清空缓存数据
                        entitiesByQuestionId.clear();
                        entities.clear();
                    }

                    @Override
                    public void onCompleted() {
                        // An empty result shows the performer's empty message; otherwise the
                        // pager, menu and function views are built and the performer is told
                        // loading ended.
                        if (CollectionUtils.isEmpty(entities)) {
                            mChangingFaces.showViewState(StateFrameLayout.ViewState.EMPTY, getModePerformer().getEmptyMessage(), null);
                        } else {
                            mChangingFaces.showContentView();
                            showTopicContent();
                            modePerformer.onFinishLoadData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mChangingFaces.showErrorView();
                    }

                    // All per-entity work happens in the doOnNext steps above; only completion
                    // matters here.
                    @Override
                    public void onNext(TopicEntity entity) {

                    }
                });
        // Registered so the load is cancelled when the activity is destroyed.
        getOnDestoryCencelHelper().add(loadSubscription);

    }


    /**
     * 有做题数据
     */
    private boolean hasEntities() {
        return !CollectionUtils.isEmpty(entities);
    }

    /**
     * 显示做题页面
     */
    private void showTopicContent() {
        // The saved position is clamped to the last page, e.g. position 12 with 10 topics becomes
        // 9; this is reached only with entities loaded.
        if (doTopicInfo != null) {
            doTopicInfo.setTopicCount(entities.size());
            doTopicInfo.setPosition(Math.min(entities.size() - 1, doTopicInfo.getPosition()));

        }
        setupPager();
        // Clearing first keeps repeated loads from adding the menu items twice.
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(R.menu.topic_activity_menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_more) {
                    TopicSettingPopupWindow settingPopupWindow = new TopicSettingPopupWindow(mActivity, modePerformer.enableReStart(), settingListener);

                    settingPopupWindow.show(mToolbar, fullScreen, isNightMode());
                } else if (itemId == R.id.action_share) {

                    // share窗体
                    if (hasEntities()) {
                        modePerformer.onShareClick();
                    }
                }
                // Returns false for every item, including those it handled.
                return false;
            }
        });
        mToolbar.setTitle(modePerformer.getTitle());
        // Both containers are emptied before the performer's views are added, so a reload replaces
        // them.
        mLlTopFunctionContainer.removeAllViews();

        View topView = modePerformer.getTopView(mLlTopFunctionContainer);
        if (topView != null) {
            mLlTopFunctionContainer.addView(topView);
        }
        mLlBottom.removeAllViews();
        List<TopicPerformer.FunctionViewHolder> holders = modePerformer.getBottomFunctionViews(mLlBottom);
        for (TopicPerformer.FunctionViewHolder viewHolder : holders) {
            // Width 0 with weight 1 gives each bottom view an equal share; -2 is WRAP_CONTENT
            // height.
            mLlBottom.addView(viewHolder.getContainer(), new LinearLayout.LayoutParams(0, -2, 1));
        }
        // 用serializeId作为session
        topicWorker.setSessionId(modePerformer.getSerializeId());
    }

    private void setupPager() {
        // The adapter only gets the page count; pages find their entity by index through this
        // controller.
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), entities.size());
        mViewPager.removeAllViews();
        mViewPager.setAdapter(pagerAdapter);
        if (doTopicInfo != null) {
            // Jumps to the saved page without animation.
            mViewPager.setCurrentItem(doTopicInfo.getPosition(), false);
        }
        // Posted so it runs after the new adapter is attached; the null checks cover a destroyed
        // view or missing progress.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null && doTopicInfo != null) {
                    pageChangeListener.onPageSelected(doTopicInfo.getPosition());
                }
            }
        });
    }

    @Override
    @Nullable
    public ChaperInfoNew.ListBean getChapter(int position) {
        // Chapters are keyed by the position as text, e.g. getChapter(3) looks up "3"; keys come
        // from the performer's queryChapterInfo.
        return chapterInfoMap.get(String.valueOf(position));
    }

    /**
     * 显示答题卡
     */
    @Override
    public void reset() {
        // Opens the answer card dialog; doTopicInfo may be null here.
        TopicCardDialogFragment.newInstance(modePerformer.canTopicCardJudge(), modePerformer.enableReStart(), doTopicInfo).show(getSupportFragmentManager(), "topic_card");
    }

    /**
     * 更新指定位置题目的错题状态
     *
     * @param position
     * @param wrong
     */
    @Override
    public void saveProgress(int position, int wrong) {
        // Only a page the adapter currently holds is updated; otherwise nothing happens. The
        // worker's wrong-status listener calls this.
        Fragment fragment = pagerAdapter.getFragment(position);
        if (fragment instanceof TopicViewCallback) {
            ((TopicViewCallback) fragment).setTopicWrongSetChange(wrong);
        }
    }

    /**
     * 记录作答并处理选项点击
     *
     * @param position
     * @param entity
     * @param selectedOption
     */
    @Override
    public void setTopicAt(int position, TopicEntity entity, int selectedOption) {

        // The answer goes to the worker first; then the performer's choice for this position
        // decides: 0 moves to the next page, anything else reveals the answer on the current page.
        topicWorker.onAnswerSubmitted(entity, modePerformer.getTopicAnswerSerializeType(), modePerformer.getSerializeId());
        switch (modePerformer.getHandleOptionClickType(position)) {
            case 0:
                // 跳到下一题
                setTopicFlag(getCurrentIndex() + 1, true);
                break;
            default:
                setAnswerVisible(true);
                break;
        }
    }

    /**
     * 切换到指定题目
     *
     * @param position
     * @param smooth
     */
    @Override
    public void setTopicFlag(int position, boolean smooth) {
        // ViewPager limits position to its page range.
        mViewPager.setCurrentItem(position, smooth);
    }

    @Override
    public void saveDoTopicInfo(DoTopicInfoSerializeType type, String serializeId) {
        // Deletes the stored progress for the current user, progress type and serialize id; the
        // user name comes from the app component bridge.
        IUserInfoManager.IUserInfo userInfo = AppComponent.obtain(this).getAppInfoBridge().getUserInfo();
        DatabaseHelper.getInstance(this).getDoTopicInfoStore().deleteDoTopicInfo(userInfo.getUsername(), type, serializeId);
    }

    @Override
    public void saveAnswer(TopicAnswerSerializeType answerType, String serializeId) {
        // Deletes the stored answers for this serialize id and answer type.
        DatabaseHelper.getInstance(this).getAnswerStore().deleteAnswers(serializeId, answerType);
    }

    /**
     * 答案显示与隐藏
     *
     * @param visible
     */
    @Override
    public void setAnswerVisible(boolean visible) {
        // Acts on the current page, not a given position: the flag is stored on the entity and
        // pushed to the live fragment when one exists.
        entities.get(getCurrentIndex()).setShowAnswer(visible);
        Fragment fragment = pagerAdapter.getFragment(getCurrentIndex());
        if (fragment instanceof TopicViewCallback) {
            ((TopicViewCallback) fragment).showAnswer(visible);
        }
    }


    /**
     * 获取题目列表
     *
     * @param questionId
     * @return
     */
    @Override
    public List<TopicEntity> getTopicList(int questionId) {
        // Returns null when no loaded entity has this question id.
        return entitiesByQuestionId.get(questionId);
    }

    /**
     * 切换回顾模式
     *
     * @param review
     */
    @Override
    public void setWrongMode(boolean review) {
        // Sets the flag and pushes it to every fragment the adapter holds; the entities' own
        // showAnswer flags are not changed.
        allAnswersVisible = review;
        SparseArray<Fragment> fragmentSparseArray = pagerAdapter.getFragments();
        for (int i = 0; i < fragmentSparseArray.size(); i++) {
            Fragment fragment = fragmentSparseArray.valueAt(i);
            if (fragment instanceof TopicViewCallback) {
                ((TopicViewCallback) fragment).showAnswer(review);
            }
        }
    }

    /**
     * 是否显示全部答案
     *
     * @return
     */
    @Override
    public boolean hasWrongTopics() {
        // Returns the same flag that the load chain and setWrongMode set.
        return allAnswersVisible;
    }

    /**
     * 确认后重做
     */
    @Override
    public void nextTopic() {
        // The task is built up front but only started when the user confirms.
        ResetScheduleTask dialogTask = new ResetScheduleTask(mActivity,//
                modePerformer.getSerializeId(),//
                modePerformer.getTopicAnswerSerializeType(),//
                modePerformer.getDoTopicInfoSerializeType()) {

            @Override
            protected void onResetFinished() {
                // 将做题目状态置空
                mChangingFaces.showEmptyView();
                mChangingFaces.showLoadingView();
                loadTopicData();
            }
        };
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.redotest)//
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogTask.startWork();
                        // Registered so the task is cancelled when the activity is destroyed.
                        getOnDestoryCencelHelper().add(dialogTask);
                    }
                })//
                .setNegativeButton(android.R.string.cancel, null)//
                .show();
    }

    public void setNightMode(boolean nightMode) {
        // apply writes in the background, but the in-memory value is updated at once, so a
        // recreate right after reads the new value.
        getTopicPreferences().edit().putBoolean(nightModeKey, nightMode).apply();
    }

    @Override
    public void previousTopic() {
        // Going back a step closes the screen.
        finish();
    }

    @Override
    public List<TopicEntity> getAllTopics() {

        // Returns the live synchronized list, not a copy.
        return entities;
    }

    @Override
    public TopicPerformer getPerformer() {
        return getModePerformer();
    }

    @Override
    public DoTopicInfo getDoTopicInfo() {
        return doTopicInfo;
    }

    @Override
    public TopicListeners.TopicEventListener getListener() {
        return topicWorker;
    }

    @Override
    public boolean isNightMode() {
        // Defaults to day mode when nothing is stored.
        return getTopicPreferences().getBoolean(nightModeKey, false);
    }

    /**
     * 获取当前选择
     *
     * @return
     */
    @Override
    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }


    public AbstractTopicModePerformer getModePerformer() {
        return modePerformer;
    }

    public SharedPreferences getTopicPreferences() {
        // Private preferences file shared by the night mode flag.
        return getSharedPreferences("TopicConfig", Context.MODE_PRIVATE);
    }

    @Override
    public void onBackPressed() {
        // Back only leaves after the user confirms with OK.
        new AlertDialog.Builder(this)
                .setMessage("不再学会儿?确定离开吗？")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Topic3Activity.super.onBackPressed();
                    }
                }).show();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen after super.onCreate but before initViews inflates the layout.
        setTheme(isNightMode() ? R.style.TopicThemeNight : R.style.TopicThemeDay);
        if (savedInstanceState != null) {
            // A recreated activity keeps its session id; the current time is used if the saved
            // value is absent.
            sessionId = savedInstanceState.getLong(sessionIdKey, System.currentTimeMillis());
        } else {
            sessionId = System.currentTimeMillis();
        }
        Class<? extends AbstractTopicModePerformer> modePerformerClass = (Class<? extends AbstractTopicModePerformer>) getIntent().getSerializableExtra(modePerformerKey);
        try {
            // Any reflection failure, including a missing extra that leaves the class null, is
            // rethrown as RuntimeException.
            Constructor<? extends AbstractTopicModePerformer> constructor = modePerformerClass.getConstructor(AppCompatActivity.class, Bundle.class, TopicController.class);
            constructor.setAccessible(true);
            modePerformer = constructor.newInstance(this, getIntent().getExtras(), this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Validate.notNull throws NullPointerException if the performer lacks either serialize
        // type.
        org.apache.commons.lang3.Validate.notNull(modePerformer.getTopicAnswerSerializeType());
        org.apache.commons.lang3.Validate.notNull(modePerformer.getDoTopicInfoSerializeType());
        // The worker resolves question ids back to loaded entities through entitiesByQuestionId.
        topicWorker = new TopicDataSerializer2(this, sessionId, modePerformer.getTopicAnswerSerializeType(), new TopicDataSerializer2.TopicEntityProvider() {
            @Override
            public List<TopicEntity> getTopicsByQuestionId(int questionId) {
                return getTopicList(questionId);
            }
        });
        // 错题统计
        topicWorker.setWrongStatusListener(new TopicDataSerializer2.WrongStatusListener() {
            @Override
            public void updateWrongStatus(TopicEntity entity, int wrongStatus) {
                // Entity indexes are 1-based page numbers, so index 4 maps to page 3.
                saveProgress(entity.getIndex() - 1, wrongStatus);
            }
        });
        // The worker starts before initViews so it is running when the load begins; the performer
        // hears of creation last.
        topicWorker.start();
        initViews();
        modePerformer.onHostCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker before the performer is told of destruction.
        topicWorker.quit();
        modePerformer.onHostDestroy();
        // 延迟发送页面销毁广播
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // The broadcast goes out 500 ms after destruction through a Handler on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                broadcastManager.sendBroadcast(new Intent(pageDestroyAction));
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved only when entities exist: counts are recalculated from the entities,
        // then handed to the worker when the serialize id is non-empty.
        modePerformer.onHostPause();
        if (hasEntities()) {
            if (doTopicInfo != null) {
                doTopicInfo.calcTopicCountInfo(entities);
            }
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(modePerformer.getSerializeId())) {
                // The user is identified here by UserInfoManager's login name.
                topicWorker.onDoTopicInfoSaved(UserInfoManager.getInstance(this).getLoginName(), modePerformer.getSerializeId(), doTopicInfo, modePerformer.getDoTopicInfoSerializeType());
            }
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only delegates; fragment state is not restored because of onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        modePerformer.onHostResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nulls the fragment state key after super has written it, then stores sessionId for
        // onCreate.
        outState.putParcelable(fragmentsStateKey, null);
        outState.putLong(sessionIdKey, sessionId);
    }
}
