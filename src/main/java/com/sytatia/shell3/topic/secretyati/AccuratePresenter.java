/*
 * Loads the accurate-topic product for the current product type and user, decides which of four
 * screens the view shows, and for VIP users fills in per-chapter progress before the list is
 * shown. Network work runs on the IO scheduler and delivers results on the main thread; the
 * progress lookup runs on the disk executor and posts its result back to the main handler. The
 * destroyed flag, set by the fragment when its view goes away and reset in onViewCreated, stops
 * late results from reaching a destroyed view.
 */
package com.sytatia.shell3.topic.secretyati;

import android.content.Context;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.topicentity.topicinfo.TopicRecord;
import com.tellenix.contract.util.AppExecutors;
import com.tellenix.contract.util.CommonUtil;
import com.tellenix.shell_basic.bean.AccurateTopic;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AccuratePresenter extends AccurateContract.AbsAccuratePresenter {
    @Inject
    IESMobileApiService apiService;
    @Inject
    ITopicDataBridge topicDataBridge;
    @Inject
    IAppInfoBridge appInfoBridge;

    /**
     * Holds the last VIP result; onTopicLoaded writes it just before loadChapterProgress, which
     * reads it and updates its chapters.
     */
    AccurateTopic accurateTopic;

    /*是否已经销毁*/
    private volatile boolean destroyed;

    @Inject
    public AccuratePresenter(Context context, AccurateContract.AccurateView view) {
        super(context, view);
    }

    /**
     * 遍历所有List<TopicRecord>找到endTime值最大的
     */
    private TopicRecord findLatestTopicRecord(List<AccurateTopic.Unit> charpters) {
        // Records are gathered first so that max runs once over the non-null ones only; if no
        // chapter has a record, the result is null.
        List<TopicRecord> list = new ArrayList<>();
        for (int i = 0; i < charpters.size(); i++) {
            AccurateTopic.Unit unit = charpters.get(i);
            for (int j = 0; j < unit.getList().size(); j++) {
                TopicRecord topicRecord = unit.getList().get(j).getDoTopicInfo();
                if (null != topicRecord) {
                    list.add(topicRecord);
                }
            }
        }
        if (list.size() > 0) {
            return Collections.max(list, new Comparator<TopicRecord>() {
                @Override
                public int compare(TopicRecord lhs, TopicRecord rhs) {
                    // The comparison orders by end time, so the record with the largest end time
                    // is returned; the null branches cannot fire because nulls were filtered out
                    // above.
                    return Long.compare(lhs == null ? 0 : lhs.getEndTime(), rhs == null ? 0 : rhs.getEndTime());
                }
            });
        }
        return null;
    }

    private String buildBookUrl(String id) {
        return "http://www.publisher.example/books/jmyt/jmyt.html?id={id}".replace("{id}", id);
    }

    /**
     * 加载每个{@link AccurateTopic.Unit.Chapter}的做题进度
     */
    private void loadChapterProgress() {
        // Chapter totals and records come from local lookups, so the whole pass runs off the main
        // thread on the disk executor.
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                for (AccurateTopic.Unit unit : accurateTopic.getCharpters()) {
                    for (AccurateTopic.Unit.Chapter chapter : unit.getList()) {
                        chapter.setTotal(topicDataBridge.getCurrentChapterTopicNum(getContext(), chapter.getCharpterId()));
                        chapter.setDoTopicInfo(topicDataBridge.getVipCurrtChapterDoTopicInfo(getContext(), appInfoBridge.getUserInfo().getUsername(),  String.valueOf(chapter.getCharpterId())));
                    }
                }

                boolean isHalfDoing = false; // 是否有最近的做题记录
                int headerPosition = 0; // 最近做题记录所在的父节点
                int footerPosition = 0; // 最近做题记录所在的子节点

                // 查找并标记最近做题的章节
                TopicRecord topicRecord = findLatestTopicRecord(accurateTopic.getCharpters());
                // topicRecord is non-null whenever this loop reaches a non-null record, because
                // any such record made the list non-empty. Every chapter whose end time equals the
                // latest one is flagged, and the positions end at the last match; equal times at
                // group 0 child 1 and group 2 child 0 flag both and report 2 and 0.
                for (int i = 0; i < accurateTopic.getCharpters().size(); i++) {
                    for (int j = 0; j < accurateTopic.getCharpters().get(i).getList().size(); j++) {
                        TopicRecord record = accurateTopic.getCharpters().get(i).getList().get(j).getDoTopicInfo();
                        if (null != record) {
                            if (topicRecord.getEndTime() == record.getEndTime()) {
                                accurateTopic.getCharpters().get(i).getList().get(j).setLastTopicRocord(true);
                                isHalfDoing = true;
                                headerPosition = i;
                                footerPosition = j;
                            }
                        }
                    }
                }

                final boolean finalIsHalfDoing = isHalfDoing;
                final int finalHeaderPosition = headerPosition;
                final int finalFooterPosition = footerPosition;
                AppExecutors.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been destroyed while progress was loading.
                        if (destroyed) {
                            return;
                        }
                        getView().onShowViewState(StateFrameLayout.ViewState.CONTENT);
                        getView().onShowPayed(accurateTopic, finalIsHalfDoing, finalHeaderPosition, finalFooterPosition);
                    }
                });
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    public void loadTopics() {
        // doOnSubscribe sits after subscribeOn, so LOADING is shown on the thread that calls
        // loadTopics, not on the IO scheduler.
        addSubscription(apiService
                .getAccurateTopic(appInfoBridge.getProductInfo().getProductType(), appInfoBridge.getUserInfo().getUsername())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().onShowViewState(StateFrameLayout.ViewState.LOADING);
                    }
                })
                .subscribe(new Subscriber<AccurateTopic>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request is shown as a network error, and the state
                        // layout's reload runs loadTopics again.
                        getView().onShowViewState(StateFrameLayout.ViewState.NET_ERROR);
                    }

                    @Override
                    public void onNext(AccurateTopic accurateTopic) {
                        onTopicLoaded(accurateTopic);
                    }
                }));
    }

    /**
     * 成功加载了数据
     */
    void onTopicLoaded(AccurateTopic accurateTopic) {
        // The checks run in order: no price gives the empty screen, a price without chapters shows
        // the book page, chapters without VIP status show the purchase page, and only a VIP result
        // with chapters goes on to load progress.
        if (destroyed) return;
        // 没有设置价格认为押题密卷并未上架
        if (accurateTopic.getPrice() == null) {
            getView().onShowEmpty();
            return;
        }

        // 没有"章节"信息，显示普通界面
        if (CommonUtil.isEmpty(accurateTopic.getCharpters())) {
            getView().onShowViewState(StateFrameLayout.ViewState.CONTENT);
            // Both non-VIP pages load the same book URL, built from the price id.
            getView().onShowNoChapters(buildBookUrl(accurateTopic.getPrice().getId()));
            return;
        }

        // 未购买
        if (!accurateTopic.isIsvip8()) {
            getView().onShowViewState(StateFrameLayout.ViewState.CONTENT);
            getView().onShowNoPay(buildBookUrl(accurateTopic.getPrice().getId()), accurateTopic.getPrice());
            return;
        }
        this.accurateTopic = accurateTopic;
        loadChapterProgress();
    }

    void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }


    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Cleared when a view is created again, so a presenter reused after setDestroyed(true)
        // delivers results again.
        destroyed = false;
    }

    @Override
    protected void onBeforeViewDestroy() {
        super.onBeforeViewDestroy();
    }

}
